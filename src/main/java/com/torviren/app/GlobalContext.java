/*
 * An Application subclass whose onCreate runs once per process before any activity. It records the
 * screen size in pixels and a tablet flag in static fields, then initialises MyVolley and the
 * Universal Image Loader singleton. getDeviceResolution has to run first, because initImageLoader
 * uses deviceWidth and deviceHeight as the maximum size of cached images. The static fields read 0
 * and false until onCreate has run.
 */
package com.torviren.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.android.volley.examples.toolbox.MyVolley;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class GlobalContext extends Application
{
	public static int deviceWidth;
	public static int deviceHeight;

	public static boolean isTablet;

	/*
	 * Application Mode
	 */
	public static class Config
	{
		public final static boolean DEVELOPER_MODE = false;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		getDeviceResolution();
		initializeVolley();
		initImageLoader();
	}

	private void initImageLoader()
	{
		// Images are limited to screen size before being cached in memory and on disk. The memory
		// cache is 4*1024*1024 = 4,194,304 bytes and the disk cache 50*1024*1024 = 52,428,800
		// bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).memoryCacheExtraOptions(deviceWidth, deviceHeight).diskCacheExtraOptions(deviceWidth, deviceHeight, null)
				.memoryCache(new LruMemoryCache(4*1024*1024)).memoryCacheSize(4*1024*1024).diskCacheSize(50*1024*1024).build();

		ImageLoader.getInstance().init(config);
	}

	private void getDeviceResolution()
	{
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

		/*
		 * Device Height and Width
		 */
		deviceWidth = displayMetrics.widthPixels;
		deviceHeight = displayMetrics.heightPixels;

		/*
		 * Check whether device is tablet or not
		 */
		isTablet(this.getApplicationContext());
	}

	/*
	 * To check whether device is tablet or not.
	 */
	private void isTablet(Context context)
	{
		// Masking keeps only the screen-size bits of screenLayout, so large and xlarge screens
		// count as tablets while small and normal ones do not.
		isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	private void initializeVolley()
	{
		MyVolley.init(this);
	}
}
