/*
 * Turns a running ValueAnimator's values into pager drags, so the pager scrolls as the animation
 * advances. Each frame moves the pager by the difference between the current animated value and
 * lastValue, then stores the current value. Mode 0 drives the working-time ViewPager2 by writing
 * its FakeDrag fields directly. Any other mode calls fakeDragBy on the share-and-print pager. A
 * fake drag must already have begun on the pager for either path to move it.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.viewpager2.widget.FakeDrag;
import androidx.viewpager2.widget.ViewPager2;
import androidx.appcompat.app.AppCompatActivity;

import quanovex.ae.worktimetracker.activity.EnterWorkingtimeActivity;
import quanovex.ae.worktimetracker.activity.ShareAndPrintActivity;

public final class ScrollAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final AppCompatActivity owner;
    /**
     * Last animated value seen; it starts at 0, so the first frame's delta is measured from 0.
     */
    public float lastValue;
    public final int mode;

    public ScrollAnimatorUpdateListener(AppCompatActivity owner, int mode) {
        this.owner = owner;
        this.lastValue = 0f;
        this.mode = mode;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
            case 0 -> {
                final float currentValue = (Float) animation.getAnimatedValue();
                ViewPager2 pager = ((EnterWorkingtimeActivity) owner).viewPager;
                // Example: frames at 12 and then 30 give offsets of 12 and then 18.
                float offset = currentValue - lastValue;
                // Fake-drags the pager by the animated delta
                FakeDrag dragHelper = pager.mFakeDragger;
                // Nothing scrolls unless dragHelper.mScrollEventAdapter.mFakeDragging is set, but lastValue still advances.
                if (dragHelper.mScrollEventAdapter.mFakeDragging) {
                    // Fractions carry over between frames. With mRequestedDragDistance 10.0 and mActualDraggedDistance 10, an offset of 0.4
                    // gives round(-0.4) = 0 and no scroll. Another 0.4 gives round(-0.8) = -1, so
                    // it scrolls -1 and mActualDraggedDistance becomes 9.
                    int round = Math.round((dragHelper.mRequestedDragDistance -= offset) - dragHelper.mActualDraggedDistance);
                    dragHelper.mActualDraggedDistance += round;
                    long uptimeMillis = SystemClock.uptimeMillis();
                    // Orientation decides whether the rounded step goes to the x or the y axis.
                    boolean horizontal = dragHelper.mViewPager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL;
                    int dx = horizontal ? round : 0;
                    int dy = horizontal ? 0 : round;
                    float x = horizontal ? dragHelper.mRequestedDragDistance : 0.0F;
                    float y = horizontal ? 0.0F : dragHelper.mRequestedDragDistance;
                    // Scrolls the inner RecyclerView by the whole-pixel step only.
                    dragHelper.mRecyclerView.scrollBy(dx, dy);
                    // A move event at the requested distance is fed to the velocity tracker, so
                    // the tracker records this motion's speed.
                    MotionEvent event = MotionEvent.obtain(dragHelper.mFakeDragBeginTime, uptimeMillis, MotionEvent.ACTION_MOVE, x, y, 0);
                    dragHelper.mVelocityTracker.addMovement(event);
                    // Returns the obtained event to the pool once the tracker has used it.
                    event.recycle();
                }
                lastValue = currentValue;
            }
            default -> {
                final float currentValue = (Float) animation.getAnimatedValue();
                ShareAndPrintActivity activity = (ShareAndPrintActivity) owner;
                // fakeDragBy takes the pixel delta directly and handles the fractions itself.
                activity.viewPager.fakeDragBy(currentValue - lastValue);
                lastValue = currentValue;
            }
        }
    }
}
