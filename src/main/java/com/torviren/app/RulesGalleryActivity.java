/*
 * Shows a rule's definition images or its example images in a swipeable ViewPager. onCreate reads
 * the intent extras, configures the shared ImageLoader, binds views and clicks, and then setValues
 * fills galleryImageUrlList (and, for examples, galleryTitleList) from the RulesModel and picks
 * one of two adapters. MyViewPagerAdapter inflates image pages loaded through ImageLoader for
 * definitions; ImagePagerAdapter serves ImageFragments with titles for the tab indicator for
 * examples. Both lists are reversed before the pager opens on its last page, and the buttons page
 * left and right, share the current image, go back or return home.
 */
package com.torviren.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.torviren.adapters.CustomTabPageIndicator;
import com.torviren.fragments.ImageFragment;
import com.torviren.models.RuleExampleModel;
import com.torviren.models.RulesModel;
import com.torviren.utills.StaticUtils;
import com.torviren.view.TouchImage;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RulesGalleryActivity extends FragmentActivity implements View.OnClickListener {

	private ViewPager viewPagerGallery;
	private ImagePagerAdapter pagerAdapter;
	private MyViewPagerAdapter adapter;
	private ImageLoader imageLoader;

	private RelativeLayout relIndicator;
	private RulesModel selectedRule;
	/**
	 * Both default to empty strings so the equalsIgnoreCase checks in setValues still work when
	 * the extras are absent.
	 */
	private String showingScreen = "";
	private String defination = "";

	private List<String> galleryImageUrlList;
	private List<String> galleryTitleList;
	/**
	 * Index of the current page; only the page listener set in setTheImagePagerAdapter changes it,
	 * and the left, right and share actions read it.
	 */
	private int selectedImagePosition = 0;
	/**
	 * Stays -1 unless the "DefinationCount" extra is passed; only the value 1 changes how
	 * setValues picks definition images.
	 */
	private int DefinationCount = -1;

	private RelativeLayout bottomBarLayout;

	private ImageView imgBack;
	private ImageView imgShare;
	private ImageView imgHome;
	private ImageView imgGalleryLeft;
	private ImageView imgGalleryRight;
	private CustomTabPageIndicator indicator;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rules_gallery);

		// Order matters: the extras and the image loader must be ready before setValues, and
		// setReferences must run before setClickEvents and setValues, which use the views.
		getBundleValues();
		initImageLoader();
		setReferences();
		setClickEvents();
		setValues();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Each extra is read only when its key is present, so missing keys leave the field defaults in
	 * place.
	 */
	private void getBundleValues() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("Rule")) {
				selectedRule = (RulesModel) bundle.getSerializable("Rule");
			}
			if (bundle.containsKey("Showing")) {
				showingScreen = bundle.getString("Showing");
			}
			if (bundle.containsKey("Defination")) {
				defination = bundle.getString("Defination");
			}
			if (bundle.containsKey("DefinationCount")) {
				DefinationCount = bundle.getInt("DefinationCount");
			}
		}
	}

	private void setValues() {
		// With no rule, nothing is built and both lists stay null; a "Showing" value other than
		// the two handled ones sets no adapter either.
		if (selectedRule != null) {
			galleryImageUrlList = new ArrayList<String>();
			galleryTitleList = new ArrayList<String>();

			if (showingScreen.equalsIgnoreCase("Defination")) {

				relIndicator.setVisibility(View.GONE);
				// Tablets get the tablet definition images and other devices the phone images; the
				// two branches otherwise match.
				if (GlobalContext.isTablet) {

					// A count of 1 forces the first image whatever "Defination" says; otherwise
					// one of the four names picks one image, and any other value adds all four in
					// order 1 to 4.
					if (DefinationCount == 1) {
						galleryImageUrlList.add(selectedRule.getDefinationTablet1());
					} else {

						if (defination.equalsIgnoreCase("Defination1")) {
							galleryImageUrlList.add(selectedRule.getDefinationTablet1());
						} else if (defination.equalsIgnoreCase("Defination2")) {
							galleryImageUrlList.add(selectedRule.getDefinationTablet2());
						} else if (defination.equalsIgnoreCase("Defination3")) {
							galleryImageUrlList.add(selectedRule.getDefinationTablet3());
						} else if (defination.equalsIgnoreCase("Defination4")) {
							galleryImageUrlList.add(selectedRule.getDefinationTablet4());
						} else {
							galleryImageUrlList.add(selectedRule.getDefinationTablet1());
							galleryImageUrlList.add(selectedRule.getDefinationTablet2());
							galleryImageUrlList.add(selectedRule.getDefinationTablet3());
							galleryImageUrlList.add(selectedRule.getDefinationTablet4());
						}

					}

				} else {

					if (DefinationCount == 1) {
						galleryImageUrlList.add(selectedRule.getDefinationPhoneImage1());
					} else {

						if (defination.equalsIgnoreCase("Defination1")) {
							galleryImageUrlList.add(selectedRule.getDefinationPhoneImage1());
						} else if (defination.equalsIgnoreCase("Defination2")) {
							galleryImageUrlList.add(selectedRule.getDefinationPhoneImage2());
						} else if (defination.equalsIgnoreCase("Defination3")) {
							galleryImageUrlList.add(selectedRule.getDefinationPhoneImage3());
						} else if (defination.equalsIgnoreCase("Defination4")) {
							galleryImageUrlList.add(selectedRule.getDefinationPhoneImage4());
						} else {
							galleryImageUrlList.add(selectedRule.getDefinationPhoneImage1());
							galleryImageUrlList.add(selectedRule.getDefinationPhoneImage2());
							galleryImageUrlList.add(selectedRule.getDefinationPhoneImage3());
							galleryImageUrlList.add(selectedRule.getDefinationPhoneImage4());
						}

					}
				}

				// Titles stay empty in this mode; after reversal an all-four list runs 4, 3, 2, 1,
				// and since the pager opens on its last page, image 1 is shown first.
				Collections.reverse(galleryTitleList);
				Collections.reverse(galleryImageUrlList);
				setTheMyViewPagerAdapter();

			} else if (showingScreen.equalsIgnoreCase("Example")) {

				// The bottom bar with its paging and share buttons is shown only for examples.
				bottomBarLayout.setVisibility(View.VISIBLE);

				if (selectedRule.getRulesExampleList() != null && selectedRule.getRulesExampleList().size() > 0) {
					relIndicator.setVisibility(View.VISIBLE);

					List<RuleExampleModel> exampleList = new ArrayList<RuleExampleModel>(selectedRule.getRulesExampleList());

					if (exampleList != null && exampleList.size() > 0) {
						for (int i = 0; i < exampleList.size(); i++) {
							RuleExampleModel example = exampleList.get(i);
							if (example != null) {
								// A "DefinationN" value keeps only examples whose trimmed order
								// text starts with the digit N, while any other value keeps every
								// non-null example; for instance, orders "1", "2", "1" under
								// "Defination1" keep the first and third examples.
								if (GlobalContext.isTablet) {

									if (defination.equalsIgnoreCase("Defination1")) {
										if (!TextUtils.isEmpty(example.getExampleOrder()) && example.getExampleOrder().trim().startsWith("1")) {
											galleryImageUrlList.add(example.getExampleUrlTablet());
											galleryTitleList.add(example.getExampleTitle());
										}

									} else if (defination.equalsIgnoreCase("Defination2")) {
										if (!TextUtils.isEmpty(example.getExampleOrder()) && example.getExampleOrder().trim().startsWith("2")) {
											galleryImageUrlList.add(example.getExampleUrlTablet());
											galleryTitleList.add(example.getExampleTitle());
										}

									} else if (defination.equalsIgnoreCase("Defination3")) {
										if (!TextUtils.isEmpty(example.getExampleOrder()) && example.getExampleOrder().trim().startsWith("3")) {
											galleryImageUrlList.add(example.getExampleUrlTablet());
											galleryTitleList.add(example.getExampleTitle());
										}

									} else if (defination.equalsIgnoreCase("Defination4")) {
										if (!TextUtils.isEmpty(example.getExampleOrder()) && example.getExampleOrder().trim().startsWith("4")) {
											galleryImageUrlList.add(example.getExampleUrlTablet());
											galleryTitleList.add(example.getExampleTitle());
										}

									} else {
										galleryImageUrlList.add(example.getExampleUrlTablet());
										galleryTitleList.add(example.getExampleTitle());
									}

								} else {

									if (defination.equalsIgnoreCase("Defination1")) {
										if (!TextUtils.isEmpty(example.getExampleOrder()) && example.getExampleOrder().trim().startsWith("1")) {
											galleryImageUrlList.add(example.getExampleUrlPhone());
											galleryTitleList.add(example.getExampleTitle());
										}

									} else if (defination.equalsIgnoreCase("Defination2")) {
										if (!TextUtils.isEmpty(example.getExampleOrder()) && example.getExampleOrder().trim().startsWith("2")) {
											galleryImageUrlList.add(example.getExampleUrlPhone());
											galleryTitleList.add(example.getExampleTitle());
										}

									} else if (defination.equalsIgnoreCase("Defination3")) {
										if (!TextUtils.isEmpty(example.getExampleOrder()) && example.getExampleOrder().trim().startsWith("3")) {
											galleryImageUrlList.add(example.getExampleUrlPhone());
											galleryTitleList.add(example.getExampleTitle());
										}

									} else if (defination.equalsIgnoreCase("Defination4")) {
										if (!TextUtils.isEmpty(example.getExampleOrder()) && example.getExampleOrder().trim().startsWith("4")) {
											galleryImageUrlList.add(example.getExampleUrlPhone());
											galleryTitleList.add(example.getExampleTitle());
										}

									} else {
										galleryImageUrlList.add(example.getExampleUrlPhone());
										galleryTitleList.add(example.getExampleTitle());
									}

								}
							}
						}
					}

					// URLs and titles are always added in pairs, so reversing both keeps each
					// title beside its image; the pager then opens on the last page, which is the
					// first matching example.
					Collections.reverse(galleryTitleList);
					Collections.reverse(galleryImageUrlList);
					setTheImagePagerAdapter();

				} else {
					// With no examples the indicator is hidden and no adapter is set, so the pager
					// stays empty.
					relIndicator.setVisibility(View.GONE);
				}
			}
		}
	}

	private void setReferences() {
		imgBack = (ImageView) findViewById(R.id.btnBack);
		imgGalleryLeft = (ImageView) findViewById(R.id.btnLeft);
		imgGalleryRight = (ImageView) findViewById(R.id.btnRight);
		imgShare = (ImageView) findViewById(R.id.btnShare);
		imgHome = (ImageView) findViewById(R.id.btnHome);
		indicator = (CustomTabPageIndicator) findViewById(R.id.indicator);
		viewPagerGallery = (ViewPager) findViewById(R.id.viewpager_gallery);
		bottomBarLayout = (RelativeLayout) findViewById(R.id.botombar_layout);
		relIndicator = (RelativeLayout) findViewById(R.id.relIndicator);
	}

	private void setClickEvents() {
		imgBack.setOnClickListener(this);
		imgShare.setOnClickListener(this);
		imgHome.setOnClickListener(this);
		imgGalleryLeft.setOnClickListener(this);
		imgGalleryRight.setOnClickListener(this);
	}

	public static void initImageLoader(Context context) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		case R.id.btnHome:
			goToHomeActivity();
			break;

		case R.id.btnShare:
			shareSelectedImage();
			break;

		// Left and right step one page and stop at the ends; with 3 images, right does nothing
		// once selectedImagePosition is 2.
		case R.id.btnLeft:
			if (selectedImagePosition > 0) {
				viewPagerGallery.setCurrentItem(selectedImagePosition - 1);
			}
			break;
		case R.id.btnRight:
			if (selectedImagePosition < (galleryImageUrlList.size() - 1)) {
				viewPagerGallery.setCurrentItem(selectedImagePosition + 1);
			}
			break;

		}
	}

	private void shareSelectedImage() {
		// No example matched the chosen definition: there is no image to share.
		if (galleryImageUrlList.isEmpty()) {
			return;
		}
		Thread thread = new Thread(new Runnable() {

			// Download the image off the UI thread, then share it on the UI thread
			public void run() {

				// The URL is taken from selectedImagePosition at the moment the background thread
				// runs.
				final Bitmap bmp = StaticUtils.getBitmapFromURL(galleryImageUrlList.get(selectedImagePosition));

				runOnUiThread(new Runnable() {
					public void run() {
						// shareImage is called on the UI thread with whatever bitmap
						// getBitmapFromURL returned.
						StaticUtils.shareImage(RulesGalleryActivity.this, bmp);
					}
				});

			}
		});
		thread.start();

	}

	private void goToHomeActivity() {
		Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
		// CLEAR_TOP brings an existing HomeActivity to the front and finishes the activities above
		// it; finish() also closes this one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/************************************################************* 
	 * Gallery functionality***************
	 **************************************/

	private void setTheImagePagerAdapter() {
		pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
		viewPagerGallery.setAdapter(pagerAdapter);
		// The indicator is bound after setAdapter so it can read the page titles from
		// getPageTitle; page changes reach selectedImagePosition through the listener registered
		// on the indicator.
		indicator.setViewPager(viewPagerGallery);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectedImagePosition = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Passing the list size, one past the last index, lands on the last page because ViewPager
		// clamps the index to its count.
		viewPagerGallery.setCurrentItem(galleryImageUrlList.size());
	}

	private void setTheMyViewPagerAdapter() {
		adapter = new MyViewPagerAdapter();
		viewPagerGallery.setAdapter(adapter);
		viewPagerGallery.setCurrentItem(galleryImageUrlList.size());
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			// Each page is a new ImageFragment for the URL at that index, and getPageTitle gives
			// the indicator the title at the same index.
			return ImageFragment.newInstance(galleryImageUrlList.get(pos));
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return galleryTitleList.get(position);
		}

		@Override
		public int getCount() {
			// The count follows the list, which is fixed once setValues has run.
			return galleryImageUrlList.size();
		}

		@Override
		public Object instantiateItem(View container, int pos) {
			Fragment fragment = ImageFragment.newInstance(galleryImageUrlList.get(pos));
			View child = fragment.getView();
			Object item;
			if (child.getParent() != null) {
				View parent = (View) child.getParent();
				item = parent;
				((ViewPager) container).addView(parent);
			} else {
				((ViewPager) container).addView(child, 0);
				item = fragment;
			}
			return item;
		}

		@Override
		public void destroyItem(View container, int pos, Object view) {
			((ViewPager) container).removeView((ImageView) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((ImageFragment) object).getView();
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}

	private class MyViewPagerAdapter extends PagerAdapter {

		public MyViewPagerAdapter() {
		}

		@Override
		public int getCount() {
			return galleryImageUrlList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Each page inflates its own image_fragment layout; the progress bar is hidden once
			// the loader reports the image loaded, and stays visible if loading fails or is
			// cancelled.
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.image_fragment, null);
			TouchImage imageview = (TouchImage) rootView.findViewById(R.id.imgPinch);
			final ProgressBar mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

			try {
				imageLoader.displayImage(galleryImageUrlList.get(position), imageview, options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String s, View view) {

					}

					@Override
					public void onLoadingFailed(String s, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String s, View view, Bitmap bitmap) {
						mProgressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String s, View view) {

					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			((ViewPager) container).addView(rootView, 0);

			// The inflated root is the page key, which is why isViewFromObject compares it
			// directly and destroyItem removes it from the pager.
			return rootView;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((RelativeLayout) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	}

	private void initImageLoader() {
		// Images are scaled EXACTLY into ARGB_8888 bitmaps and cached in memory and on disk; these
		// options also become the default for every display call.
		options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888).cacheInMemory(true).cacheOnDisk(true).build();

		try {

			// An already initialised loader is destroyed first, because init on an initialised
			// ImageLoader keeps its old configuration.
			if (ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().destroy();
			}

			int memoryCacheSize;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
				memoryCacheSize = 8 * 1024 * 1024;
			} else {
				memoryCacheSize = 4 * 1024 * 1024;
			}

			// LIFO processing loads the most recently requested image first, so the page being
			// viewed tends to load before pages requested earlier.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY)
					.memoryCacheSize(memoryCacheSize).memoryCacheSizePercentage(17).memoryCache(new WeakMemoryCache())
					.diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).defaultDisplayImageOptions(options).build();
			// The configuration goes onto the process-wide singleton, so other screens that use
			// ImageLoader share it until it is replaced.
			ImageLoader.getInstance().init(config);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even if setup threw; getInstance returns the singleton, so imageLoader is set
		// either way.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("RulesActivity", "ondestroy called");
	}

}
