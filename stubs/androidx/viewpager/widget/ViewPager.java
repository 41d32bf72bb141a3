// Stand-in for androidx.viewpager.widget.ViewPager: shows its adapter's pages side by side, one at a time, paged by swipe, fake drag and setCurrentItem.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.ui.pager.AccessibilityHelper;
import app.ui.pager.OnPageChangeListener;
import app.ui.pager.PageTransformer;
import app.ui.pager.PagerAdapter;
import app.ui.pager.PagerLayoutParams;

public class ViewPager extends ViewGroup {
    /** Read by PagerLayoutParams. */
    public static final int[] LAYOUT_ATTRS = {android.R.attr.layout_gravity};
    public PagerAdapter mAdapter;
    public int mCurItem;
    public boolean isBeingDragged;
    public boolean fakeDragging;
    public float initialMotionX;
    public float lastMotionX;
    public VelocityTracker velocityTracker;
    public long fakeDragBeginTime;
    private int scrollState;
    private Object[] items = new Object[0];
    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();
    private PageTransformer transformer;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int flingDistance;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        // Takes ViewConfiguration's minimum fling velocity. AndroidX ViewPager uses its own 400 dp
        // per second.
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        flingDistance = Math.round(25 * context.getResources().getDisplayMetrics().density);
        setAccessibilityDelegate(new AccessibilityHelper(0, this).mBridge);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) mAdapter.setViewPagerObserver(null);
        mAdapter = adapter;
        mCurItem = 0;
        if (adapter != null) adapter.setViewPagerObserver(new PagerObserver());
        populate();
    }

    /** Rebuilds the pages from the adapter; its observer calls this on notifyDataSetChanged. */
    public void populate() {
        removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        items = new Object[count];
        // Makes every page at once and never calls destroyItem, startUpdate or finishUpdate.
        // AndroidX keeps only the pages within its offscreen limit.
        for (int i = 0; i < count; i++) items[i] = mAdapter.instantiateItem(this, i);
        mCurItem = Math.max(0, Math.min(mCurItem, count - 1));
        requestLayout();
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        // Jumps at once and reports state 2, then 0, within the same call. AndroidX smooth-scrolls
        // after the first layout and reports idle only when the scroll ends.
        settle(item, true);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer pageTransformer) {
        // reverseDrawingOrder is ignored. AndroidX uses it to reverse the pages' drawing order.
        transformer = pageTransformer;
    }

    public void setScrollState(int state) {
        if (scrollState == state) return;
        scrollState = state;
        for (OnPageChangeListener l : new ArrayList<>(listeners)) l.onPageScrollStateChanged(state);
    }

    public void fakeDragBy(float xOffset) {
        // Does not check that a fake drag is in progress. AndroidX throws IllegalStateException
        // unless beginFakeDrag was called first.
        lastMotionX += xOffset;
        scrollWithin(getScrollX() - xOffset);
        MotionEvent event = MotionEvent.obtain(fakeDragBeginTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, lastMotionX, 0, 0);
        velocityTracker.addMovement(event);
        event.recycle();
    }

    public void endFakeDrag() {
        // Also unchecked here. AndroidX throws IllegalStateException when no fake drag is in
        // progress.
        fakeDragging = false;
        endDrag();
    }

    private void settle(int item, boolean smoothScroll) {
        item = Math.max(0, Math.min(item, items.length - 1));
        if (smoothScroll) setScrollState(2);
        if (item != mCurItem && item >= 0) {
            mCurItem = item;
            for (OnPageChangeListener l : new ArrayList<>(listeners)) l.onPageSelected(item);
        }
        scrollTo(mCurItem * getWidth(), 0);
        setScrollState(0);
    }

    private void scrollWithin(float x) {
        scrollTo(Math.round(Math.max(0, Math.min(x, (items.length - 1) * getWidth()))), 0);
    }

    private void endDrag() {
        velocityTracker.computeCurrentVelocity(1000);
        float velocity = velocityTracker.getXVelocity();
        int width = Math.max(1, getWidth());
        int page = getScrollX() / width;
        boolean fling = Math.abs(velocity) > minFlingVelocity && Math.abs(lastMotionX - initialMotionX) > flingDistance;
        isBeingDragged = false;
        // Without a fling this rounds to the nearest page, so 51% of a page already turns it.
        // AndroidX turns the page only past 60%.
        settle(fling ? (velocity > 0 ? page : page + 1) : Math.round(getScrollX() / (float) width), true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            initialMotionX = lastMotionX = event.getX();
            isBeingDragged = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - initialMotionX) > touchSlop) {
            isBeingDragged = true;
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (fakeDragging || items.length == 0) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionX = lastMotionX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isBeingDragged && Math.abs(event.getX() - initialMotionX) > touchSlop) isBeingDragged = true;
                if (isBeingDragged) {
                    setScrollState(1);
                    scrollWithin(getScrollX() + lastMotionX - event.getX());
                    lastMotionX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) endDrag();
                velocityTracker.clear();
                break;
        }
        return true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = getWidth();
        if (width == 0) return;
        int offsetPx = l - l / width * width;
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) listener.onPageScrolled(offsetPx, offsetPx / (float) width);
        transformPages();
    }

    private void transformPages() {
        if (transformer == null || getWidth() == 0) return;
        for (int i = 0; i < getChildCount(); i++) transformer.transform(getChildAt(i), (getChildAt(i).getLeft() - getScrollX()) / (float) getWidth());
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return direction < 0 ? getScrollX() > 0 : getScrollX() < (items.length - 1) * getWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = 0;
            for (int p = 0; p < items.length; p++) {
                if (mAdapter.isViewFromObject(child, items[p])) position = p;
            }
            child.layout(position * width, 0, position * width + width, b - t);
        }
        if (changed || !isBeingDragged && !fakeDragging) scrollTo(mCurItem * width, 0);
        // New pages get their place in the transition too.
        transformPages();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new PagerLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PagerLayoutParams(getContext(), attrs);
    }

    /** Rebuilds the pager's pages when its adapter's data change. */
    public class PagerObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            populate();
        }
    }
}
