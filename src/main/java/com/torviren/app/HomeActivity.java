/*
 * The main menu, with six category labels and a link to a static web page. Categories lead to
 * CategoryOne, SingleImageActivity with a drawable, RulesListActivity (only when online) or
 * PdfViewActivity with a PDF file name. On create, if the network is up, it requests the static
 * page's URL through JSONRequestResponse and shows a loading overlay. The overlay is hidden in the
 * success and error callbacks. staticUrl stays null until a successful response has been parsed.
 */
package com.torviren.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviren.utills.CommonUtils;
import com.torviren.utills.IParseListener;
import com.torviren.utills.JSONRequestResponse;
import com.torviren.utills.StaticUtils;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class HomeActivity extends Activity implements View.OnClickListener,IParseListener
{
	
	private TextView mCategory1,mCategory2,mCategory3,mCategory4,mCategory5,mCategory6;

	public static int deviceWidth;
	public static int deviceHeight;
	private Intent categoryIntent;
	private RelativeLayout rProgressLayout;
    /**
     * The request code is sent with the request and handed back to the callbacks to identify it.
     * Being final with a constant initializer makes it a compile-time constant, which the case
     * label in SuccessResponse needs.
     */
    private final int STATIC_PAGE_REQUEST=100;

	private String staticUrl;
	private String TAG="HomeActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		setHomeActivity();
		setOnClickListeners();

        // Offline, no request is made and the overlay is hidden so the menu can be used; staticUrl
        // then stays null.
        if(StaticUtils.isNetworkAvailable(this))
        {
            callStaticPageWS();
        }
        else
        {
            rProgressLayout.setVisibility(View.GONE);
        }
	}

	private void setHomeActivity() 
	{
		mCategory1=(TextView)findViewById(R.id.lblCategrory1);
		mCategory2=(TextView)findViewById(R.id.lblCategrory2);
		mCategory3=(TextView)findViewById(R.id.lblCategrory3);
		mCategory4=(TextView)findViewById(R.id.lblCategrory4);
		mCategory5=(TextView)findViewById(R.id.lblCategrory5);
		mCategory6=(TextView)findViewById(R.id.lblCategrory6);
		rProgressLayout=(RelativeLayout)findViewById(R.id.relLoading);
	}

	private void setOnClickListeners() 
	{
		mCategory1.setOnClickListener(this);
		mCategory2.setOnClickListener(this);
		mCategory3.setOnClickListener(this);
		mCategory4.setOnClickListener(this);
		mCategory5.setOnClickListener(this);
		mCategory6.setOnClickListener(this);
		findViewById(R.id.lblStaticPage).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.lblCategrory1:
			gotoCategory1();
			break;
			
		case R.id.lblCategrory2:
			gotoCategoryImage2();
			break;
			
		case R.id.lblCategrory3:
            // RulesListActivity is opened only with a connection; otherwise an alert is shown and
            // nothing is started.
            if(StaticUtils.isNetworkAvailable(HomeActivity.this)) {
                gotoCategory3();
            }
            else {
                CommonUtils.showNoInternetAlert(HomeActivity.this, null);
            }
			break;
			
		case R.id.lblCategrory4:
			gotoCategoryImage4();
			break;
			
		case R.id.lblCategrory5:
			gotoCategory5();
			break;
			
		case R.id.lblCategrory6:
			gotoCategory6();
			break;

		case R.id.lblStaticPage:
			// The URL is passed as it currently stands, so a tap before a successful response, or
			// with no network at startup, sends null.
			startActivity(new Intent(HomeActivity.this, WebViewActivity.class).putExtra(WebViewActivity.PARAM_URL, staticUrl));
			break;
		}
		
	}

	private void gotoCategory3() 
	{
		categoryIntent=new Intent(HomeActivity.this, RulesListActivity.class);
		startActivity(categoryIntent);
	}


	private void gotoCategory5() 
	{
		Bundle mBundle = new Bundle();
		// PdfViewActivity receives only a file name under the "pdfpath" key.
		mBundle.putString("pdfpath", "ar_dabt_be_05.pdf");
		
		Intent pdfIntent= new Intent(HomeActivity.this, PdfViewActivity.class);
		pdfIntent.putExtras(mBundle);
		startActivity(pdfIntent); 

	}
	
	private void gotoCategory6() 
	{
		Bundle mBundle = new Bundle();
		mBundle.putString("pdfpath", "ar_dabt_be_06.pdf");
		
		Intent pdfIntent= new Intent(HomeActivity.this, PdfViewActivity.class);
		pdfIntent.putExtras(mBundle);
		startActivity(pdfIntent); 

	}

	private void gotoCategory1() 
	{
		categoryIntent=new Intent(HomeActivity.this, CategoryOne.class);
		startActivity(categoryIntent);	

	}
	
	private void gotoCategoryImage2() 
	{
		Intent categoryIntent=new Intent(HomeActivity.this, SingleImageActivity.class);
		categoryIntent.putExtra(SingleImageActivity.PARAM_RESOURCE, R.drawable.cat_2);
		startActivity(categoryIntent);
	}
	
	private void gotoCategoryImage4() 
	{
		Intent categoryIntent=new Intent(HomeActivity.this, SingleImageActivity.class);
		categoryIntent.putExtra(SingleImageActivity.PARAM_RESOURCE, R.drawable.cat_4);
		startActivity(categoryIntent);
	}

    /******************************* Static Page Webservice ********************************/
    public void callStaticPageWS(){

        // No parameters are added; an empty bundle goes to CommonUtils.encodeUrl together with the
        // STATIC_PAGE endpoint.
        Bundle mParams = new Bundle();

        makeStaticPageRequest(mParams);

    }

    private void makeStaticPageRequest(Bundle mParams) {
        // The overlay is shown before the request and hidden again by whichever callback arrives.
        rProgressLayout.setVisibility(View.VISIBLE);
        JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
        mJsonRequestResponse.getResponse(CommonUtils.encodeUrl(CommonUtils.STATIC_PAGE, mParams), STATIC_PAGE_REQUEST, this);
    }


    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {

        try
        {
            // getMessage can return null, and the toString call would then throw; the empty catch
            // swallows that, so the overlay below is still hidden.
            Log.e(TAG, error.getMessage().toString());
        }
        catch(Exception e)
        {

        }

        rProgressLayout.setVisibility(View.GONE);

    }

    @Override
    public void SuccessResponse(JSONObject response, int requestCode) {
        // Hidden first, so the overlay goes away whatever the request code and whether or not
        // parsing succeeds.
        rProgressLayout.setVisibility(View.GONE);

        switch(requestCode)
        {
            case STATIC_PAGE_REQUEST:
                if(response.has("settings")){

                    try{

                        JSONObject jSettingObj =response.getJSONObject("settings");

                        // settings.success must equal "1", ignoring case; getString also turns a
                        // numeric 1 into "1", so that matches too.
                        if(jSettingObj !=null && jSettingObj.has("success") && (jSettingObj.getString("success").equalsIgnoreCase("1"))){

                            // Only the first element of data is read; its urlinfo string becomes
                            // staticUrl. An empty data array throws JSONException, which the catch
                            // below logs, leaving staticUrl unchanged.
                            if(response.has("data") && (response.getJSONArray("data").getJSONObject(0).has("urlinfo"))){

                                staticUrl=response.getJSONArray("data").getJSONObject(0).getString("urlinfo");
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                break;

        }

    }
}
