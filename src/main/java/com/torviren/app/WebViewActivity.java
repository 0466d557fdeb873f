/*
 * Loads the page named by the "URL" extra in a WebView with JavaScript and DOM storage on, closing
 * when the home button is tapped. Unless the "DISABLE_LOADING" extra is true, the WebView stays
 * invisible and a loading overlay shows until a page finishes, driven by CustomWebViewClient.
 * setReferences must read both extras before loadData starts the load.
 */
package com.torviren.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * WebView Used in Case to Show Content form Web
 */
public class WebViewActivity extends Activity implements View.OnClickListener {

    public static String PARAM_URL = "URL";
    public static String PARAM_DISABLE_LOADING = "DISABLE_LOADING";

    // WebView Object
    private WebView mWebView;

    // RELATIVE LAYOUT
    private RelativeLayout relLoading;

    // URL String
    private String Url;

    // IMAGEVIEW
    private ImageView btnHome;

    private boolean disable_loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        setReferences();
        loadData();
    }

    private void loadData() {
        // A missing or empty URL leaves the WebView blank, with no page events to change the
        // overlay.
        if (!TextUtils.isEmpty(Url)) {
            mWebView.loadUrl(Url);
        }
    }

    private void setReferences() {

        // GET URL FROM BUNDLE
        Url = getIntent().hasExtra(PARAM_URL) ? getIntent().getStringExtra(PARAM_URL) : null;
        disable_loading = getIntent().hasExtra(PARAM_DISABLE_LOADING) ? getIntent().getBooleanExtra(
                PARAM_DISABLE_LOADING, false) : false;

        relLoading = (RelativeLayout) findViewById(R.id.relLoading);

        mWebView = (WebView) findViewById(R.id.mWebView);
        // Setting a WebViewClient keeps link navigation inside this WebView, and each new page
        // triggers the overlay callbacks below.
        mWebView.setWebViewClient(new CustomWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 1024 * 1024 * 8 is 8,388,608 bytes, an 8 MB cap on the application cache.
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        mWebView.getSettings().setAppCacheEnabled(true);

        // Invisible rather than gone, so the view keeps its layout space while the first page
        // loads behind the overlay.
        if (!disable_loading)
            mWebView.setVisibility(View.INVISIBLE);

        btnHome = (ImageView) findViewById(R.id.btnHome);
        btnHome.setOnClickListener(this);
    }

    // Shows the loading overlay while a page loads, unless loading is disabled

    private class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (!disable_loading)
                relLoading.setVisibility(View.VISIBLE);
            else
                relLoading.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // With loading disabled nothing changes here, since the WebView was never hidden and
            // onPageStarted already keeps the overlay gone.
            if (!disable_loading) {
                relLoading.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnHome:
            finish();
            break;

        default:
            break;
        }
    }
}
