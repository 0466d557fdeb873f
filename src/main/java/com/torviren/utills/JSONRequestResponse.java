package com.torviren.utills;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.examples.toolbox.MyVolley;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class JSONRequestResponse {

    /**
     * Sends a GET through the app's request queue; the answer or the error reaches the listener
     * on the main thread with the given request code.
     */
    public void getResponse(String url, final int requestCode, final IParseListener listener) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        listener.SuccessResponse(response, requestCode);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.ErrorResponse(error, requestCode);
                    }
                });
        MyVolley.getRequestQueue().add(request);
    }
}
