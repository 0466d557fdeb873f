/*
 * Holds helpers for a network check, an image download and a share. shareImage writes a PNG to one
 * cache file, named by the last segment of ImageProvider.URI, then sends ACTION_SEND with that
 * content URI and a read grant. The receiving app reads the image back through
 * ImageProvider.openFile, which opens that same file. Each share overwrites the one before it,
 * since the file name never changes.
 */
package com.torviren.utills;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class StaticUtils {

    /**
     * False both when there is no active network and when there is one that is not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Downloads and decodes the image at the address; null when it can't. Not for the UI thread.
     */
    public static Bitmap getBitmapFromURL(String src) {
        // Any failure, whether a malformed address or a read error, ends in null; decodeStream
        // also gives null for data that is not an image.
        try {
            InputStream input = new URL(src).openStream();
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                // The stream is closed even when decoding throws.
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the bitmap where ImageProvider serves it and offers it to a share; a null bitmap shares nothing.
     */
    public static void shareImage(Activity activity, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        try {
            // The file path comes from ImageProvider.file, so what is written here is exactly what
            // openFile will serve.
            FileOutputStream out = new FileOutputStream(ImageProvider.file(activity));
            try {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // If writing fails, no share is offered, rather than sending a URI to a stale or
            // partial file.
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, ImageProvider.URI);
        // The read grant lets the chosen app open the URI through this provider without holding a
        // permission of its own.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, null));
    }

    /**
     * Lets the app that takes the share read the shared image.
     */
    public static class ImageProvider extends ContentProvider {

        /**
         * The last segment of this URI also names the cache file, which ties the URI and the file
         * together.
         */
        public static final Uri URI = Uri.parse("content://com.torviren.app.images/share.png");

        static File file(Context context) {
            return new File(context.getCacheDir(), URI.getLastPathSegment());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Ignores the URI and the mode: any request opens the single share file read-only, and
            // it throws FileNotFoundException if nothing has been shared yet.
            return ParcelFileDescriptor.open(file(getContext()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Only openFile and getType serve anything; query, insert, delete and update do nothing
         * and return null or 0.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
