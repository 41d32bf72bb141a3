// Stand-in for androidx.viewpager2.widget.ViewPager2: shows a FragmentStateAdapter's fragments as pages in a horizontal RecyclerView mRecyclerView, paged by swipe, fake drag and setCurrentItem; page events go to the OnPageChangeCallbacks in mExternalPageChangeCallbacks.
package androidx.viewpager2.widget;

import android.app.FragmentTransaction;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ViewPager2 extends FrameLayout {
    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    public final CompositeOnPageChangeCallback mExternalPageChangeCallbacks = new CompositeOnPageChangeCallback();
    public final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    /** One holder per page; a smooth scroll settles on the page it ends on. */
    public final RecyclerView mRecyclerView;
    public final PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
    public final FakeDrag mFakeDragger;
    private FragmentStateAdapter adapter;
    private int current;
    private int orientation;
    private boolean userInputEnabled = true;
    private List<Fragment> pages = new ArrayList<>();
    private final List<Fragment> attached = new ArrayList<>();
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker tracker;
    private float downX;
    private float lastX;
    private boolean dragging;

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        mRecyclerView = new RecyclerView(context) {
            @Override
            public void smoothScrollBy(int dx, int dy) {
                super.smoothScrollBy(dx, dy);
                settle(Math.round(getScrollX() / (float) Math.max(1, getWidth())));
            }
        };
        mRecyclerView.setLayoutManager(mLayoutManager);
        mPagerSnapHelper.attachToRecyclerView(mRecyclerView);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFakeDragger = new FakeDrag(this, new ScrollEventAdapter(this), mRecyclerView);
    }

    public void setAdapter(FragmentStateAdapter adapter) {
        this.adapter = adapter;
        adapter.observer = this::populate;
        current = 0;
        populate();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        // Only stores the value, and the layout manager stays horizontal; the library's
        // setOrientation also switches the layout manager's orientation.
        this.orientation = orientation;
    }

    public int getCurrentItem() {
        return current;
    }

    /**
     * Jumps straight to the page: with smoothScroll it reports SETTLING and then IDLE at once,
     * whereas the library animates the scroll and goes idle only when it ends, and reports no
     * SETTLING for a jump without smoothScroll.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (smoothScroll) mFakeDragger.mScrollEventAdapter.dispatchStateChanged(SCROLL_STATE_SETTLING);
        if (item != current) mFakeDragger.mScrollEventAdapter.dispatchSelected(Math.max(0, Math.min(item, adapter.getItemCount() - 1)));
        populate();
        mRecyclerView.scrollTo(current * mRecyclerView.getWidth(), 0);
        mFakeDragger.mScrollEventAdapter.dispatchStateChanged(SCROLL_STATE_IDLE);
    }

    public void setUserInputEnabled(boolean enabled) {
        userInputEnabled = enabled;
    }

    /** Makes position the current page (the scroll event adapter calls this as it dispatches the selection). */
    public void select(int position) {
        current = position;
        populate();
    }

    private void settle(int page) {
        page = Math.max(0, Math.min(page, pages.size() - 1));
        if (page != current) mFakeDragger.mScrollEventAdapter.dispatchSelected(page);
        mRecyclerView.scrollTo(current * mRecyclerView.getWidth(), 0);
        mFakeDragger.mScrollEventAdapter.dispatchStateChanged(SCROLL_STATE_IDLE);
        mFakeDragger.mScrollEventAdapter.resetState();
    }

    /** Takes up the adapter's current fragments, one holder per page, and attaches those next to the current page. */
    private void populate() {
        if (adapter == null) return;
        List<Fragment> now = new ArrayList<>();
        // Calls createFragment for every position on each pass, while the library adapter calls it
        // only when a page's fragment is first needed and keeps it by item id.
        for (int i = 0; i < adapter.getItemCount(); i++) now.add(adapter.createFragment(i));
        FragmentTransaction transaction = adapter.activity.getFragmentManager().beginTransaction();
        if (!now.equals(pages)) {
            for (Fragment fragment : attached) transaction.remove(fragment);
            attached.clear();
            mRecyclerView.removeAllViews();
            for (int i = 0; i < now.size(); i++) {
                FrameLayout holder = new FrameLayout(getContext());
                holder.setId(View.generateViewId());
                mRecyclerView.addView(holder);
            }
            pages = now;
        }
        current = Math.max(0, Math.min(current, pages.size() - 1));
        for (int i = Math.max(0, current - 1); i <= Math.min(pages.size() - 1, current + 1); i++) {
            if (!attached.contains(pages.get(i))) {
                transaction.add(mRecyclerView.getChildAt(i).getId(), pages.get(i));
                attached.add(pages.get(i));
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || !dragging && !mFakeDragger.mScrollEventAdapter.mFakeDragging) mRecyclerView.scrollTo(current * mRecyclerView.getWidth(), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!userInputEnabled) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = event.getX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!userInputEnabled || pages.isEmpty()) return false;
        if (tracker == null) tracker = VelocityTracker.obtain();
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) dragging = true;
                if (dragging) {
                    if (mFakeDragger.mScrollEventAdapter.mScrollState != SCROLL_STATE_DRAGGING) mFakeDragger.mScrollEventAdapter.startDrag(false);
                    float x = mRecyclerView.getScrollX() + lastX - event.getX();
                    mRecyclerView.scrollTo(Math.round(Math.max(0, Math.min(x, (pages.size() - 1) * mRecyclerView.getWidth()))), 0);
                    lastX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    tracker.computeCurrentVelocity(1000);
                    float velocity = tracker.getXVelocity();
                    int width = Math.max(1, mRecyclerView.getWidth());
                    mFakeDragger.mScrollEventAdapter.dispatchStateChanged(SCROLL_STATE_SETTLING);
                    settle(Math.abs(velocity) > minFlingVelocity ? mRecyclerView.getScrollX() / width + (velocity > 0 ? 0 : 1) : Math.round(mRecyclerView.getScrollX() / (float) width));
                }
                tracker.clear();
                break;
        }
        return true;
    }

    public abstract static class OnPageChangeCallback {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageSelected(int position) {
        }
    }
}
