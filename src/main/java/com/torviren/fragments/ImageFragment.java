/*
 * Makes a page fragment that carries an image URL in its arguments. When its view is created, it
 * asks the shared ImageLoader to load that URL into the pinch-zoom view, and it hides the progress
 * bar once loading completes. The URL travels in the arguments, so it is still there when the
 * system recreates the fragment.
 */
package com.torviren.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torviren.app.R;
import com.torviren.view.TouchImage;

/**
 * One page of the rule gallery: the image at its URL in a zoomable view.
 */
public class ImageFragment extends Fragment {

    private static final String ARG_URL = "url";

    /**
     * Callers should create the fragment here rather than through the constructor, because
     * onCreateView reads the URL from the arguments set here.
     */
    public static ImageFragment newInstance(String url) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.image_fragment, container, false);
        TouchImage imageView = (TouchImage) rootView.findViewById(R.id.imgPinch);
        final ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        // Only a completed load hides the progress bar; other outcomes leave it shown.
        ImageLoader.getInstance().displayImage(getArguments().getString(ARG_URL), imageView, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
            }
        });
        return rootView;
    }
}
