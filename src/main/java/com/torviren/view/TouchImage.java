/*
 * Passes every touch to a scale detector. Each scale step multiplies the view's current scale by
 * the step's factor, keeps the result between 1 and MAX_ZOOM, and pivots on the fingers' focus
 * point. The scale is applied to the view itself, not to an image matrix.
 */
package com.torviren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that a pinch zooms, from its own size up to four times it.
 */
public class TouchImage extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private final ScaleGestureDetector mScaleDetector;

    public TouchImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Reads only the X scale, since X and Y are always set to the same value. For
                // example, 3.5 × 1.5 = 5.25 is capped at 4, and 1 × 0.8 stays at 1.
                float zoom = Math.max(1f, Math.min(getScaleX() * detector.getScaleFactor(), MAX_ZOOM));
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(zoom);
                setScaleY(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Claims every touch, even single-finger ones, so the view keeps receiving the move events
        // the detector needs.
        return true;
    }
}
