/*
 * Chains animations: when the animation this listener is attached to ends, it starts the stored
 * ValueAnimator. Start, repeat and cancel callbacks do nothing.
 */
package app.calendar;

import android.animation.Animator;
import android.animation.ValueAnimator;

public final class StartAnimatorListener implements Animator.AnimatorListener {
    public final int variant;
    public final ValueAnimator animator;

    public StartAnimatorListener(ValueAnimator valueAnimator, int variant) {
        this.variant = variant;
        this.animator = valueAnimator;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    /**
     * Android calls onAnimationEnd after onAnimationCancel too, so a cancelled animation still
     * starts the next one.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        // Both cases start the same animator, so variant has no effect.
        switch (this.variant) {
            case 0:
                this.animator.start();
                return;
            default:
                this.animator.start();
                return;
        }
    }
}
