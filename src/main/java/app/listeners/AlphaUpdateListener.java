/*
 * Drives a view's alpha from a ValueAnimator, one setAlpha call per frame; both values of kind
 * take the same path, and the value field is not read here.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

/**
 * ValueAnimatorListener.
 * i.e. updates the alpha while fading in or out.
 * Called on every frame of the animation.
 */
public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final int kind;
    public final Object value;

    public final View view;

    @Override
    public void onAnimationUpdate(final ValueAnimator animation)
    {

        // Each branch casts the animated value to Float, so the animator must produce floats (for
        // example one made by ValueAnimator.ofFloat), or the cast throws.
        switch (this.kind)
        {
            case 0:
                this.view.setAlpha((Float) animation.getAnimatedValue());
                break;
            default:
                this.view.setAlpha((Float) animation.getAnimatedValue());
        }

    }


    public AlphaUpdateListener(final int kind, final TextView view, final Object value)
    {
        this.kind = kind;
        this.value = value;
        this.view = view;
    }

}
