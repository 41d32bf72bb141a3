// Stand-in for androidx.viewpager2.widget.ScrollEventAdapter: scroll state and page events for the pager's callbacks.
package androidx.viewpager2.widget;

public class ScrollEventAdapter {
    public final ViewPager2 mViewPager;
    public boolean mFakeDragging;
    public int mScrollState;
    public int mAdapterState;
    public final ScrollEventValues mScrollValues = new ScrollEventValues();
    public int mDragStartPosition = -1;

    public ScrollEventAdapter(ViewPager2 viewPager) {
        mViewPager = viewPager;
    }

    public void startDrag(boolean isFakeDrag) {
        mFakeDragging = isFakeDrag;
        mAdapterState = isFakeDrag ? 4 : 1;
        mDragStartPosition = mViewPager.getCurrentItem();
        dispatchStateChanged(ViewPager2.SCROLL_STATE_DRAGGING);
    }

    public void dispatchSelected(int position) {
        mViewPager.select(position);
        for (ViewPager2.OnPageChangeCallback callback : new java.util.ArrayList<>(mViewPager.mExternalPageChangeCallbacks.mCallbacks)) callback.onPageSelected(position);
    }

    public void dispatchStateChanged(int state) {
        if (mScrollState == state) return;
        mScrollState = state;
        for (ViewPager2.OnPageChangeCallback callback : new java.util.ArrayList<>(mViewPager.mExternalPageChangeCallbacks.mCallbacks)) callback.onPageScrollStateChanged(state);
    }

    public void resetState() {
        mAdapterState = 0;
        mScrollState = 0;
        mFakeDragging = false;
        mDragStartPosition = -1;
        mScrollValues.mPosition = mScrollValues.mOffsetPx = 0;
    }

    /**
     * Derives the values from the recycler view's scrollX and width, whereas the library reads the
     * first visible child's position and bounds: scrollX 250 at width 100 gives position 2 and
     * offset 50.
     */
    public void updateScrollEventValues() {
        int width = Math.max(1, mViewPager.mRecyclerView.getWidth());
        mScrollValues.mPosition = mViewPager.mRecyclerView.getScrollX() / width;
        mScrollValues.mOffsetPx = mViewPager.mRecyclerView.getScrollX() - mScrollValues.mPosition * width;
    }

    /** The first visible page and how far it is scrolled off, in pixels. */
    public static final class ScrollEventValues {
        public int mPosition;
        public int mOffsetPx;
    }
}
