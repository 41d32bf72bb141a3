/*
 * Alternates two images on the subscription screen by chaining two animators: when one ends, this
 * listener swaps which image is visible and starts the other. Mode 0 is attached to pulseAnimator;
 * it shows the working-hours image and starts calendarSyncAnimator. Any other mode is attached to
 * calendarSyncAnimator; it shows the calendar-events image and starts pulseAnimator, so the pair
 * keeps alternating.
 */
package app.listeners;

import android.animation.Animator;
import android.view.View;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.activity.PurchaseSubscriptionActivity;

public final class ImageSwapAnimatorListener implements Animator.AnimatorListener {

    public final PurchaseSubscriptionActivity activity;
    public final int mode;

    public ImageSwapAnimatorListener(PurchaseSubscriptionActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0 -> {
                activity.findViewById(R.id.img_workinghours).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.img_calendar_events).setVisibility(View.INVISIBLE);
                activity.calendarSyncAnimator.start();
            }
            default -> {
                activity.findViewById(R.id.img_workinghours).setVisibility(View.INVISIBLE);
                activity.findViewById(R.id.img_calendar_events).setVisibility(View.VISIBLE);
                activity.pulseAnimator.start();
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
