/*
 * Shows up to four definition titles of a RulesModel received as a Serializable extra under
 * "Rule", and opens RulesStaticActivity for the tapped one. onCreate reads the bundle first so
 * selectedRule is set before setValues runs. It then binds views and attaches listeners. A title
 * is shown and made visible only when it is non-empty; the other views keep whatever visibility
 * the layout gives them.
 */
package com.torviren.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviren.models.RulesModel;

public class DefinationsActivity extends Activity implements View.OnClickListener
{
	private RulesModel selectedRule;
	private TextView txtDefination1, txtDefination2, txtDefination3, txtDefination4;
	private ImageView imgBack;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_definations);

		getBundleValues();

		setReferences();
		setClickEvents();
		setValues();
	}

	private void getBundleValues()
	{
		Bundle bundle = getIntent().getExtras();
		// If the extra is missing, selectedRule stays null, setValues changes nothing, and
		// goToRulesStaticActivity would put null under "Rule".
		if (bundle != null && bundle.containsKey("Rule"))
		{
			selectedRule = (RulesModel) bundle.getSerializable("Rule");
		}
	}

	private void setReferences()
	{
		txtDefination1 = (TextView) findViewById(R.id.txt_defination1);
		txtDefination2 = (TextView) findViewById(R.id.txt_defination2);
		txtDefination3 = (TextView) findViewById(R.id.txt_defination3);
		txtDefination4 = (TextView) findViewById(R.id.txt_defination4);
		imgBack = (ImageView) findViewById(R.id.btnBack);
	}

	private void setClickEvents()
	{
		txtDefination1.setOnClickListener(this);
		txtDefination2.setOnClickListener(this);
		txtDefination3.setOnClickListener(this);
		txtDefination4.setOnClickListener(this);
		imgBack.setOnClickListener(this);
	}

	private void setValues()
	{
		if (selectedRule != null)
		{
			// Each of the four checks is independent, so a rule with only titles 1 and 3 makes
			// just those two views visible.
			if (!TextUtils.isEmpty(selectedRule.getDefination1Title()))
			{
				txtDefination1.setVisibility(View.VISIBLE);
				txtDefination1.setText(selectedRule.getDefination1Title());
			}
			if (!TextUtils.isEmpty(selectedRule.getDefination2Title()))
			{
				txtDefination2.setVisibility(View.VISIBLE);
				txtDefination2.setText(selectedRule.getDefination2Title());
			}
			if (!TextUtils.isEmpty(selectedRule.getDefination3Title()))
			{
				txtDefination3.setVisibility(View.VISIBLE);
				txtDefination3.setText(selectedRule.getDefination3Title());
			}
			if (!TextUtils.isEmpty(selectedRule.getDefination4Title()))
			{
				txtDefination4.setVisibility(View.VISIBLE);
				txtDefination4.setText(selectedRule.getDefination4Title());
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.txt_defination1:
			goToRulesStaticActivity("Defination1");
			break;
		case R.id.txt_defination2:
			goToRulesStaticActivity("Defination2");
			break;
		case R.id.txt_defination3:
			goToRulesStaticActivity("Defination3");
			break;
		case R.id.txt_defination4:
			goToRulesStaticActivity("Defination4");
			break;
		case R.id.btnBack:
			finish();
			break;

		}
	}

	/**
	 * The same rule object is sent on under "Rule", along with a "Showing Defination" string such
	 * as "Defination2" naming the tapped entry. RulesStaticActivity must use these exact keys,
	 * spelling included.
	 */
	private void goToRulesStaticActivity(String defination)
	{
		Intent intent = new Intent(DefinationsActivity.this, RulesStaticActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Rule", selectedRule);
		bundle.putString("Showing Defination", defination);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
