package com.torviren.utills;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.torviren.app.R;

public class CommonUtils {

    /**
     * The web service's base address: this machine, where the stand-in web service listens.
     */
    public static final String BASE_URL = "http://localhost:8765/";
    public static final String STATIC_PAGE = BASE_URL + "static_page";
    public static final String RULES_LIST = BASE_URL + "rules_list";

    /**
     * The address with the Bundle's entries as a URL-encoded query; an empty Bundle leaves it as it is.
     */
    public static String encodeUrl(String url, Bundle params) {
        StringBuilder builder = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (String key : params.keySet()) {
            builder.append(separator).append(Uri.encode(key)).append('=').append(Uri.encode(String.valueOf(params.get(key))));
            separator = '&';
        }
        return builder.toString();
    }

    public static void showNoInternetAlert(Activity activity, View.OnClickListener listener) {
        showAlertDialog(activity, "", activity.getString(R.string.no_internet), true, listener);
    }

    /**
     * An alert with the given texts; OK closes it and then calls the listener, when there is one.
     */
    public static void showAlertDialog(Activity activity, String title, String message, boolean cancelable,
            final View.OnClickListener listener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(((AlertDialog) dialog).getButton(which));
                        }
                    }
                }).show();
    }
}
