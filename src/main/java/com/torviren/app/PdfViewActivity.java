/*
 * Shows a PDF through a PdfFragment and keeps a page Gallery, a page counter and the document view
 * in step with each other. onCreate binds the views, then hands the "pdfpath" extra to the
 * fragment, which later calls back onSetTheAdapter with its MuPDFCore so the gallery adapter can
 * be built. Selecting a gallery item moves the document view after a short delay, and a swipe in
 * the document (OnPdfSwipe) moves the gallery to match. A tap reported by the fragment (OnClick)
 * fades the gallery strip in or out and swaps the home button's visibility.
 */
package com.torviren.app;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviren.adapters.PdfAdapter;
import com.torviren.fragments.PdfFragment;
import com.artifex.mupdfdemo.MuPDFCore;

public class PdfViewActivity extends FragmentActivity implements View.OnClickListener, PdfFragment.pdfListner {

	public static String PARAM_URL = "URL";
	public static String PARAM_DISABLE_LOADING = "DISABLE_LOADING";

	private String Url;
	private boolean disable_loading = false;
	private FrameLayout mPdfView;

	private Gallery gallery;
	private PdfAdapter adapter;
	private LinearLayout layout_gallery;
	
	PdfFragment mPdfFragment;
	public Bundle mBundleInfo;
	private TextView txtPageNumber;
	private ImageView btnHome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf_view);
		
		setReferences();

        // loadData reads the "pdfpath" key from this bundle, so it must be assigned before
        // loadData runs.
        mBundleInfo = getIntent().getExtras();
        
        loadData();
	}

	private void loadData() {

		mPdfFragment = new PdfFragment();
		Bundle mArguments = new Bundle();
		mArguments.putString("filepath", mBundleInfo.getString("pdfpath"));
		mPdfFragment.setArguments(mArguments);

		// The fragment goes into the mPdfView container and reports its core back through
		// onSetTheAdapter once the document is open.
		getSupportFragmentManager().beginTransaction().replace(R.id.mPdfView, mPdfFragment).commit();

	}

	private void setReferences() {
		Url = getIntent().hasExtra(PARAM_URL) ? getIntent().getStringExtra(PARAM_URL) : null;
		disable_loading = getIntent().hasExtra(PARAM_DISABLE_LOADING) ? getIntent().getBooleanExtra(PARAM_DISABLE_LOADING, false) : false;
		
		btnHome = (ImageView) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(this);

		mPdfView = (FrameLayout)findViewById(R.id.mPdfView);
		layout_gallery = (LinearLayout) findViewById(R.id.layout_gallery);
		txtPageNumber = (TextView) findViewById(R.id.txtPageNumber);
		gallery = (Gallery) findViewById(R.id.gallery);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnHome:
			finish();
			break;
		}

	}

	@Override
	public void onSetTheAdapter(final MuPDFCore core) {
		
		adapter = new PdfAdapter(PdfViewActivity.this, core);
		gallery.setAdapter(adapter);
		
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Holds the most recent selection so that updateRunnable, which runs later, acts on
			// the last position rather than the one that scheduled it.
			int lastpos ;
			public void onItemSelected(AdapterView<?> parent,
					View view, final int position, long id) {
				Log.i("onItemSelected", "onItemSelected "+position);
				lastpos = position;
				// Debounce: only jump to the page once the selection settles
				handler.removeCallbacks(updateRunnable);
				handler.postDelayed(updateRunnable, 200);
							}
			
			Handler handler = new Handler();
			Runnable updateRunnable = new Runnable() {
				
				@Override
				public void run() {
					
					adapter.setSelectedPosition(lastpos);
					
					// The document view is moved only when it shows a different page.
					if (mPdfFragment.mDocView.getDisplayedViewIndex() != lastpos) {
						mPdfFragment.mDocView.setDisplayedViewIndex(lastpos);
					}
					
					// Pages are counted from the end, and the subtraction runs before the string
					// concatenation: with 10 pages, position 0 shows "10 of 10" and position 9
					// shows "1 of 10".
					txtPageNumber.setText(core.countPages() - lastpos + " of " + core.countPages());
				}
			};
			public void onNothingSelected(AdapterView<?> parent) {
				
				Log.i("onNothingSelected", "onNothingSelected ");
				
			}
		});

	}
	
	@Override
	public void OnClick() {

		// When hiding, the strip stays visible while it fades and only becomes GONE, with the home
		// button shown again, once the animation ends.
		if (layout_gallery.getVisibility() == View.VISIBLE) {

			Animation mAnimationHide = AnimationUtils.loadAnimation(this, R.anim.alpha_hide);
			layout_gallery.setVisibility(View.VISIBLE);

			mAnimationHide.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					layout_gallery.setVisibility(View.GONE);
					btnHome.setVisibility(View.VISIBLE);
				}
			});
			layout_gallery.startAnimation(mAnimationHide);

		} else {

			// When showing, the strip is made visible before it fades in, and the home button is
			// hidden at once.
			Animation mAnimationShow = AnimationUtils.loadAnimation(this, R.anim.alpha_show);
			layout_gallery.setVisibility(View.VISIBLE);

			mAnimationShow.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					layout_gallery.setVisibility(View.VISIBLE);
				}
			});
			layout_gallery.startAnimation(mAnimationShow);
			
			btnHome.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void OnPdfSwipe(final int position, final int total) {
		
		 // Reacts only when the gallery is not already on the swiped page, and applies the change
		 // 220 ms later on this thread's looper.
		 if(gallery.getSelectedItemPosition()!=position){
			 
			 new Handler().postDelayed(new Runnable() {
				 
				 @Override
				 public void run() {
				 
					gallery.setSelection(position, true);
					 
					// Uses the same reversed numbering as the gallery callback: position 2 of 10
					// shows "8 of 10".
					txtPageNumber.setText(total - position + " of " + total);
					 
					// adapter is created only in onSetTheAdapter, so a swipe reported before that
					// skips the highlight.
					if (adapter != null) {
						adapter.setSelectedPosition(position);
					}
				 }
			 }, 220);
		 }
	}

}
