// Stand-in for com.google.android.material.tabs.TabLayout: a row of tabs, one per page of a ViewPager, kept in step with it.
package com.google.android.material.tabs;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ui.pager.OnPageChangeListener;
import app.ui.pager.PagerAdapter;

public class TabLayout extends LinearLayout {
    private ViewPager pager;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** A tab per page, refreshed when the adapter's data change. */
    public void setupWithViewPager(ViewPager viewPager, boolean implicitSetup) {
        pager = viewPager;
        viewPager.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int posOffsetPx, float posOffset) {
            }
        });
        // An adapter set on the pager later is never picked up, unlike Material, which follows
        // adapter changes.
        if (viewPager.mAdapter != null) {
            viewPager.mAdapter.observable.registerObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    populate();
                }
            });
        }
        populate();
    }

    private void populate() {
        removeAllViews();
        PagerAdapter adapter = pager.mAdapter;
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // Material leaves a tab with no text when the title is null; this stub shows a dot.
            tab.setText(title != null ? title : "\u25CF");
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }
}
