/*
 * Builds a horizontally scrolling row of text tabs from a ViewPager's adapter and keeps it in step
 * with the pager. setViewPager takes the pager's page-change listener for itself, rebuilds one
 * TextView per page, and marks the current one. Each later onPageSelected marks the tab and
 * centres it, then passes the event on to the listener given through setOnPageChangeListener.
 * setViewPager reads the adapter's count and titles only once, so it must come after the adapter
 * is set, and the tabs are not rebuilt when the adapter changes.
 */
package com.torviren.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviren.app.R;

/**
 * A strip of tabs, one per page of a ViewPager, titled by its adapter's page titles; the current
 * tab is marked, and a tapped tab moves the pager. The pager keeps a single listener, so the strip
 * listens to it and hands each page change on to the listener it was given.
 */
public class CustomTabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The scroll view's only child; its children are the tabs in page order, so child i stands for
     * page i, which markTab and the tab taps rely on.
     */
    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;

    public CustomTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        // WRAP_CONTENT width lets the row grow wider than the strip, which is what gives the
        // scroll view something to scroll.
        addView(mTabLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // Replaces any listener set on the pager directly, so other code must register through
        // setOnPageChangeListener to keep hearing page changes.
        view.setOnPageChangeListener(this);
        // Clears tabs from an earlier call, so calling setViewPager again does not leave duplicate
        // tabs.
        mTabLayout.removeAllViews();
        PagerAdapter adapter = view.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of the index for the click listener to capture; the loop variable
            // itself keeps changing.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(18);
            tab.setPadding(24, 12, 24, 12);
            tab.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Moving the pager raises onPageSelected, which marks the tab, so the click
                    // itself marks nothing.
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabLayout.addView(tab);
        }
        markTab(view.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * Marks the tab at the position and clears the mark on every other tab. A position with no tab
     * marks none and skips the scroll, because getChildAt then returns null.
     */
    private void markTab(int position) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TextView tab = (TextView) mTabLayout.getChildAt(i);
            boolean current = i == position;
            tab.setSelected(current);
            tab.setBackgroundColor(getResources().getColor(current ? R.color.bar : R.color.entry));
            tab.setTextColor(current ? Color.WHITE : getResources().getColor(R.color.text));
        }
        final View tab = mTabLayout.getChildAt(position);
        if (tab != null) {
            // Posted so the scroll runs after layout, when the tab's left edge and width are
            // measured, for example right after setViewPager has added fresh tabs.
            post(new Runnable() {

                @Override
                public void run() {
                    // Centres the tab: with its left edge at 300, a width of 100 and a strip 400
                    // wide, the scroll goes to 300 - (400 - 100) / 2 = 150, so the tab sits at
                    // 150..250 of the visible 400.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Marks the tab before passing the event on, so the forwarded listener already sees the
        // new tab selected.
        markTab(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The strip only passes scroll progress on; it never moves its own mark partway between
        // pages.
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
