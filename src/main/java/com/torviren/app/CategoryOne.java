/*
 * A sub-category screen with four labels and a home button. Each label opens SingleImageActivity
 * and passes a different drawable resource id under SingleImageActivity.PARAM_RESOURCE. The home
 * button finishes this activity, returning to whichever screen started it. In onCreate the order
 * matters: the layout must be set before views are looked up, and the lookups must finish before
 * listeners are attached, because setOnClickListeners uses the fields assigned there.
 */
package com.torviren.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CategoryOne extends Activity implements View.OnClickListener {

	private TextView mSubCategory1,mSubCategory2,mSubCategory3,mSubCategory4;
	private ImageView btnHome;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_one_screen);
		
		setCategoryActivity();
		
		setOnClickListeners();
	}
	
	private void setOnClickListeners() 
	{
		mSubCategory1.setOnClickListener(this);
		mSubCategory2.setOnClickListener(this);
		mSubCategory3.setOnClickListener(this);
		mSubCategory4.setOnClickListener(this);
		btnHome.setOnClickListener(this);
	}
	private void setCategoryActivity() 
	{
		mSubCategory1 = (TextView) findViewById(R.id.lblSubCategrory1);
		mSubCategory2 = (TextView) findViewById(R.id.lblSubCategrory2);
		mSubCategory3 = (TextView) findViewById(R.id.lblSubCategrory3);
		mSubCategory4 = (TextView) findViewById(R.id.lblSubCategrory4);
		btnHome=(ImageView)findViewById(R.id.btnHome);
	}
	@Override
	public void onClick(View v) 
	{
		// One listener serves all five views and is dispatched on the clicked view's id; an id
		// with no case is ignored.
		switch(v.getId())
		{
			case R.id.lblSubCategrory1:
				gotoCategoryImage1();
				break;
				
			case R.id.lblSubCategrory2:
				gotoCategoryImage2();
				break;
			case R.id.lblSubCategrory3:
				gotoCategoryImage3();
				break;
			case R.id.lblSubCategrory4:
				gotoCategoryImage4();
				break;
			case R.id.btnHome:
				finish();
				break;
		
		}
	}
	/**
	 * The drawable id travels as an int extra, and SingleImageActivity must read it under the same
	 * PARAM_RESOURCE key; the other three methods differ only in the drawable passed.
	 */
	private void gotoCategoryImage1() 
	{
		Intent categoryIntent=new Intent(CategoryOne.this, SingleImageActivity.class);
		categoryIntent.putExtra(SingleImageActivity.PARAM_RESOURCE, R.drawable.cat_1_img_1);
		startActivity(categoryIntent);		
	}
	
	private void gotoCategoryImage2() 
	{
		Intent categoryIntent=new Intent(CategoryOne.this, SingleImageActivity.class);
		categoryIntent.putExtra(SingleImageActivity.PARAM_RESOURCE, R.drawable.cat_1_img_2);
		startActivity(categoryIntent);
	}
	
	private void gotoCategoryImage3() 
	{
		Intent categoryIntent=new Intent(CategoryOne.this, SingleImageActivity.class);
		categoryIntent.putExtra(SingleImageActivity.PARAM_RESOURCE, R.drawable.cat_1_img_3);
		startActivity(categoryIntent);
	}
	
	private void gotoCategoryImage4() 
	{
		Intent categoryIntent=new Intent(CategoryOne.this, SingleImageActivity.class);
		categoryIntent.putExtra(SingleImageActivity.PARAM_RESOURCE, R.drawable.cat_1_img_4);
		startActivity(categoryIntent);
	}
	
}
