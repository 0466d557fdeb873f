/*
 * Stand-in for MuPDF's reader view, part of the native renderer that no registry serves: it shows
 * one page of a MuPDFCore at a time, and a horizontal swipe moves one page. A tap calls
 * onTapMainDocArea() and each page move onMoveToChild(int), hooks for its owner to override.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MuPDFReaderView extends ImageView {

    // The page is drawn at A4's proportions and fitted into the view.
    private static final int PAGE_WIDTH = 600;
    private static final int PAGE_HEIGHT = 849;

    private final MuPDFCore mCore;
    private final GestureDetector mGestureDetector;
    private int mCurrent = -1;

    public MuPDFReaderView(Context context, MuPDFCore core) {
        super(context);
        mCore = core;
        setScaleType(ScaleType.FIT_CENTER);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTapMainDocArea();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A swipe to the right brings in the page on the left, the one before.
                setDisplayedViewIndex(mCurrent + (velocityX > 0 ? -1 : 1));
                return true;
            }
        });
    }

    public int getDisplayedViewIndex() {
        return mCurrent;
    }

    public void setDisplayedViewIndex(int index) {
        if (index < 0 || index >= mCore.countPages()) {
            return;
        }
        mCurrent = index;
        setImageBitmap(mCore.drawPage(index, PAGE_WIDTH, PAGE_HEIGHT, 0, 0, PAGE_WIDTH, PAGE_HEIGHT));
        onMoveToChild(index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    protected void onTapMainDocArea() {
    }

    protected void onMoveToChild(int index) {
    }
}
