package com.torviren.utills;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface IParseListener {
	final int TIME_OUT = -1;
	void ErrorResponse(VolleyError error, int RequestCode);
	void SuccessResponse(JSONObject data, int RequestCode);

}
