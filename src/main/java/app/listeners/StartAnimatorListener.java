/*
 * Chains animators. Attached to one Animator, it starts the held ValueAnimator from onAnimationEnd
 * and ignores start, repeat and cancel; both kind values act alike.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**
 * Starts the given animator once the observed animation ends.
 */
public final class StartAnimatorListener implements Animator.AnimatorListener
{
    public final int kind;
    public final ValueAnimator animator;

    @Override
    public void onAnimationStart(final Animator animator)
    {
    }


    @Override
    public void onAnimationRepeat(final Animator animator)
    {
    }


    /**
     * Nothing is needed here, because Animator also calls onAnimationEnd after a cancel, so the
     * follow-up animator still starts.
     */
    @Override
    public void onAnimationCancel(final Animator animator)
    {
    }


    /**
     * Runs each time the observed animator ends, and each run restarts the same held animator.
     */
    @Override
    public void onAnimationEnd(final Animator animator)
    {

        switch (this.kind)
        {
            case 0:
                this.animator.start();
                break;
            default:
                this.animator.start();
        }
    }


    public StartAnimatorListener(final ValueAnimator animator, final int kind)
    {
        this.kind = kind;
        this.animator = animator;
    }
}
