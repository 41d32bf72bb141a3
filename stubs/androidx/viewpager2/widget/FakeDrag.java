// Stand-in for androidx.viewpager2.widget.FakeDrag: the pager, its scroll event adapter and recycler view, and the state of a fake drag.
package androidx.viewpager2.widget;

import android.view.VelocityTracker;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Only holds state; the library's beginFakeDrag, fakeDragBy and endFakeDrag methods are absent in
 * this stub.
 */
public class FakeDrag {
    public final ViewPager2 mViewPager;
    public final ScrollEventAdapter mScrollEventAdapter;
    public final RecyclerView mRecyclerView;
    public VelocityTracker mVelocityTracker;
    public int mMaximumVelocity;
    public float mRequestedDragDistance;
    public int mActualDraggedDistance;
    public long mFakeDragBeginTime;

    public FakeDrag(ViewPager2 viewPager, ScrollEventAdapter scrollEventAdapter, RecyclerView recyclerView) {
        mViewPager = viewPager;
        mScrollEventAdapter = scrollEventAdapter;
        mRecyclerView = recyclerView;
    }
}
