/*
 * Stand-in for the MyVolley helper of Volley's examples, which no registry serves: it holds the
 * app's one RequestQueue. Only the members the app calls.
 */
package com.android.volley.examples.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MyVolley {

    private static RequestQueue mRequestQueue;

    private MyVolley() {
    }

    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }

    public static RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            throw new IllegalStateException("MyVolley.init was not called");
        }
        return mRequestQueue;
    }
}
