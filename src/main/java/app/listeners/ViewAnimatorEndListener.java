/*
 * Swaps two images on the calendar-sync screen each time an observed animation ends, then starts
 * the animator given at construction, which lets animators be chained in a loop. Mode 0 shows the
 * calendar-events image and hides the working-hours one; any other mode does the reverse.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.activity.CalendarSyncActivity;

public final class ViewAnimatorEndListener implements Animator.AnimatorListener {

    public final CalendarSyncActivity activity;
    /**
     * Started on every end event, whichever animator this listener is attached to.
     */
    public final ValueAnimator animator;
    public final int mode;

    public ViewAnimatorEndListener(CalendarSyncActivity activity, ValueAnimator animator, int mode) {
        this.activity = activity;
        this.animator = animator;
        this.mode = mode;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0 -> {
                activity.findViewById(R.id.img_workinghours).setVisibility(View.INVISIBLE);
                activity.findViewById(R.id.img_calendar_events).setVisibility(View.VISIBLE);
                // The image swap happens before the next animator starts, so that animation runs
                // on the newly visible image.
                animator.start();
            }
            default -> {
                activity.findViewById(R.id.img_workinghours).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.img_calendar_events).setVisibility(View.INVISIBLE);
                animator.start();
            }
        }
    }

    /**
     * Only the end event matters here; the other callbacks exist because the interface requires
     * them.
     */
    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
