/*
 * A Runnable that carries out one of five deferred actions, chosen by taskKind, on taskTarget cast
 * to the type that branch expects. Kind 0 shows the soft keyboard for a view. Kind 1 sets a flag
 * on a Crashlytics background worker. Kind 2 ends the fake drag on the working-time pager and lets
 * it settle. Kind 3 refreshes the main activity's ad layout through a wrapped handler reference.
 * Any other kind ends the share-and-print pager's fake drag. A target whose type does not match
 * its kind fails with a ClassCastException when run.
 */
package app.view;

import android.content.Context;
import android.view.VelocityTracker;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.viewpager2.widget.FakeDrag;
import androidx.viewpager2.widget.ScrollEventAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.crashlytics.internal.common.CrashlyticsBackgroundWorker;

import app.util.AppUtils;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.activity.EnterWorkingtimeActivity;
import quanovex.ae.worktimetracker.activity.MainActivity;
import quanovex.ae.worktimetracker.activity.ShareAndPrintActivity;
import app.listeners.ScrollStartAnimatorListener;
import reference.ActivityRef;
import app.wrapper.WrappedHandler;

public final class DeferredTask implements Runnable {

    /**
     * Selects the branch in run: values 0 to 3 each have their own case, and every other value
     * falls to the default branch.
     */
    public final int taskKind;

    /**
     * Its runtime type must match what the selected branch casts it to.
     */
    public final Object taskTarget;

    public DeferredTask(int kind, Object target) {
        this.taskKind = kind;
        this.taskTarget = target;
    }

    @Override
    public final void run() {
        final int kind = this.taskKind;
        final Object target = this.taskTarget;
        switch (kind) {
            case 0 :
                final View targetW0 = (View) target;
                final InputMethodManager im = (InputMethodManager) targetW0.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Requests the keyboard with SHOW_IMPLICIT for the given view, so the view should
                // be able to take input focus.
                im.showSoftInput(targetW0, InputMethodManager.SHOW_IMPLICIT);
                break;
            // Sets the worker's isExecutorThread flag to TRUE while running on whatever thread
            // executes this task.
            case 1 :
                ((CrashlyticsBackgroundWorker) target).isExecutorThread.set(Boolean.TRUE);
                break;
            case 2 :
                final ScrollStartAnimatorListener listener = (ScrollStartAnimatorListener) target;
                // End the fake drag of the pager and let it settle on a page
                final FakeDrag dragger = ((EnterWorkingtimeActivity) listener.target).viewPager.mFakeDragger;
                final ScrollEventAdapter scrollerW2 = dragger.mScrollEventAdapter;
                // When mFakeDragging is clear, the drag-ending steps are skipped, but input is still
                // re-enabled and the preference saved below.
                if (scrollerW2.mFakeDragging) {
                    // cancel is true only when the adapter's scroll state is 1.
                    final boolean cancel = scrollerW2.mScrollState == 1;
                    if (!cancel || scrollerW2.mFakeDragging) {
                        scrollerW2.mFakeDragging = false;
                        scrollerW2.updateScrollEventValues();
                        final ScrollEventAdapter.ScrollEventValues stateW2 = scrollerW2.mScrollValues;
                        // A zero pixel offset means the pager rests exactly on a page. It reports
                        // selection only if that page differs from the drag start, for example a
                        // start of 2 and an end of 3 dispatches 3, and then reports state 0 and
                        // resets. Otherwise it reports state 2 so the fling or snap below
                        // completes the move.
                        if (stateW2.mOffsetPx == 0) {
                            final int position = stateW2.mPosition;
                            if (position != scrollerW2.mDragStartPosition) {
                                scrollerW2.dispatchSelected(position);
                            }
                            scrollerW2.dispatchStateChanged(0);
                            scrollerW2.resetState();
                        } else {
                            scrollerW2.dispatchStateChanged(2);
                        }
                    }
                    final VelocityTracker velTrack = dragger.mVelocityTracker;
                    // Velocity is computed in pixels per second and capped at mMaximumVelocity
                    // before being handed to fling.
                    velTrack.computeCurrentVelocity(1000, dragger.mMaximumVelocity);
                    final int initVstat = (int) velTrack.getXVelocity();
                    final int initVstatY = (int) velTrack.getYVelocity();
                    // When fling returns false, the pager scrolls by the offset calculateDistanceToFinalSnap reports for the
                    // view findSnapView returns; zero in both axes scrolls nothing.
                    if (!dragger.mRecyclerView.fling(initVstat, initVstatY)) {
                        final ViewPager2 viewpager = dragger.mViewPager;
                        final View snapView = viewpager.mPagerSnapHelper
                                .findSnapView(viewpager.mLayoutManager);
                        if (snapView != null) {
                            int[] snapDistance = viewpager.mPagerSnapHelper
                                    .calculateDistanceToFinalSnap(viewpager.mLayoutManager, snapView);
                            int dx = snapDistance[0];
                            int dy = snapDistance[1];
                            if (dx != 0 || dy != 0) {
                                viewpager.mRecyclerView.smoothScrollBy(dx, dy);
                            }
                        }
                    }
                }
                ((EnterWorkingtimeActivity) listener.target).viewPager
                        .setUserInputEnabled(true);
                // Input is re-enabled before the preference is written, so the pager accepts
                // touches even if storing fails afterwards.
                AppUtils.putBoolean(((EnterWorkingtimeActivity) listener.target).prefs,
                        "ENTER_WORKINGTIME_ACTIVITY_VIEWPAGER_SLIDE_PEEK_SHOWN", true);
                break;
            case 3 :
                final MainActivity mainA = ((MainActivity) ((ActivityRef) ((WrappedHandler) target)
                        .target).owner);
                // Reaches the activity through two unwrapping casts, handler to ActivityRef to
                // owner, and any mismatch in that chain fails at run time.
                mainA.updateAdLayout();
                break;
            default :
                // For ShareAndPrintActivity, endFakeDrag replaces the manual settling used in kind
                // 2.
                final ScrollStartAnimatorListener listenerW4 = (ScrollStartAnimatorListener) target;
                ((ShareAndPrintActivity) listenerW4.target).viewPager.endFakeDrag();
                ((ShareAndPrintActivity) listenerW4.target).findViewById(R.id.image_more)
                        .setClickable(true);
                // The image_more view becomes clickable again before the preference is stored.
                AppUtils.putBoolean(((ShareAndPrintActivity) listenerW4.target).prefs,
                        "SHARE_AND_PRINT_ACTIVITY_VIEWPAGER_SLIDE_PEEK_SHOWN", true);
                break;
        }
    }
}
