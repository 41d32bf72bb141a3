/*
 * Drives a scripted swipe on a month pager from an animator. When the animation starts, the pager
 * is put into a fake-drag state, and when it ends, a DeferredTask is posted to the same pager
 * after 300 ms. Mode 0 targets the ViewPager2 of EnterWorkingtimeActivity and any other mode
 * targets the ViewPager of ShareAndPrintActivity, so the host must match the mode or the cast
 * fails. Cancel and repeat do nothing.
 */
package app.listeners;

import android.animation.Animator;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.FakeDrag;
import androidx.viewpager2.widget.ScrollEventAdapter;
import app.view.DeferredTask;
import androidx.appcompat.app.AppCompatActivity;
import quanovex.ae.worktimetracker.activity.EnterWorkingtimeActivity;
import quanovex.ae.worktimetracker.activity.ShareAndPrintActivity;

public final class ScrollStartAnimatorListener implements Animator.AnimatorListener {
    public final int mode;
    public final AppCompatActivity target;

    public ScrollStartAnimatorListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        int mode = this.mode;
        AppCompatActivity host = this.target;
        // Mode 0 posts DeferredTask code 2 and any other mode posts code 4, each with this
        // listener and a 300 ms delay.
        switch (mode) {
            case 0: {
                ((EnterWorkingtimeActivity) host).viewPager.postDelayed(new DeferredTask(2, this), 300L);
                return;
            }
            default: {
                ((ShareAndPrintActivity) host).viewPager.postDelayed(new DeferredTask(4, this), 300L);
                return;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    // Begins a fake drag on the pager when the animation starts
    @Override
    public final void onAnimationStart(Animator animator) {
        int mode = this.mode;
        AppCompatActivity host = this.target;
        switch (mode) {
            case 0: {
                FakeDrag dragHelper = ((EnterWorkingtimeActivity) host).viewPager.mFakeDragger;
                ScrollEventAdapter scrollController = dragHelper.mScrollEventAdapter;
                // Scroll state 1 means dragging. If a drag is already under way, nothing is reset,
                // so the running gesture keeps its distances and its tracker.
                boolean dragging = scrollController.mScrollState == 1;
                if (!dragging) {
                    dragHelper.mRequestedDragDistance = 0;
                    dragHelper.mActualDraggedDistance = 0;
                    // Zeroed distances and a fresh begin time mark the start of a new fake drag.
                    dragHelper.mFakeDragBeginTime = SystemClock.uptimeMillis();
                    VelocityTracker velocityTracker = dragHelper.mVelocityTracker;
                    // The velocity tracker is created only once, together with the maximum fling
                    // velocity taken from the view's configuration. On later starts it is only
                    // cleared.
                    if (velocityTracker == null) {
                        dragHelper.mVelocityTracker = VelocityTracker.obtain();
                        dragHelper.mMaximumVelocity = ViewConfiguration.get(dragHelper.mViewPager.getContext()).getScaledMaximumFlingVelocity();
                    }
                    else {
                        velocityTracker.clear();
                    }

                    scrollController.mAdapterState = 4;
                    scrollController.startDrag(true);
                    // If the pager is not idle (state 0), its RecyclerView scroll is stopped so
                    // that the fake drag begins from rest.
                    boolean idle = scrollController.mScrollState == 0;
                    if (!idle) {
                        dragHelper.mRecyclerView.stopScroll();
                    }

                    long startTime = dragHelper.mFakeDragBeginTime;
                    // A synthetic ACTION_DOWN at (0, 0), stamped with the begin time, seeds the
                    // velocity tracker, and the event is recycled right after it is recorded.
                    MotionEvent event = MotionEvent.obtain(startTime, startTime, 0, 0f, 0f, 0);
                    dragHelper.mVelocityTracker.addMovement(event);
                    event.recycle();
                }
                return;
            }
            default: {
                ViewPager pagerView = ((ShareAndPrintActivity) host).viewPager;
                // The classic ViewPager gets the same setup. Only when no real drag is in progress
                // does it enter fake dragging, with scroll state 1 and both motion origins at 0.
                if (!pagerView.isBeingDragged) {
                    pagerView.fakeDragging = true;
                    pagerView.setScrollState(1);
                    pagerView.initialMotionX = 0f;
                    pagerView.lastMotionX = 0f;
                    VelocityTracker velocityTracker = pagerView.velocityTracker;
                    if (velocityTracker == null) {
                        pagerView.velocityTracker = VelocityTracker.obtain();
                    }
                    else {
                        velocityTracker.clear();
                    }

                    // One uptime value serves as both the ACTION_DOWN time and fakeDragBeginTime,
                    // so the tracker's first sample and the drag start coincide.
                    long uptimeMillis = SystemClock.uptimeMillis();
                    MotionEvent event = MotionEvent.obtain(uptimeMillis, uptimeMillis, 0, 0f, 0f, 0);
                    pagerView.velocityTracker.addMovement(event);
                    event.recycle();
                    pagerView.fakeDragBeginTime = uptimeMillis;
                }
                return;
            }
        }
    }
}
