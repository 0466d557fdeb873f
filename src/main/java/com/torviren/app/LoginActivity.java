/*
 * An entry screen with a contact label and a single button that opens HomeActivity. The label's
 * layout text is replaced at runtime. After starting HomeActivity this activity finishes itself,
 * so pressing back from the menu does not return here.
 */
package com.torviren.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class LoginActivity extends Activity implements View.OnClickListener{

    private TextView mGoNextBtn,txtHoffazquraan;
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
    	
		setActivity();
    }

	private void setActivity() 
	{
		mGoNextBtn=(TextView)findViewById(R.id.btnGoNext);
		mGoNextBtn.setOnClickListener(this);

         txtHoffazquraan = (TextView) findViewById(R.id.lblContact2);
         txtHoffazquraan.setText("@sample_contact");
    }

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.btnGoNext:
				gotoHomeActivity();
				break;
		}
	}

	private void gotoHomeActivity() 
	{
		Intent homeIntent=new Intent(LoginActivity.this, HomeActivity.class);
		startActivity(homeIntent);
		// Finishing removes this screen from the back stack right after the menu is launched.
		finish();
	}
 }
