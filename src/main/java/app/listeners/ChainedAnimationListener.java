/*
 * Waits for the end of a view animation and then acts on the MainActivity held by the wrapped
 * ModeAnimationListener. Kind 0 reloads calendar data. Any other kind restarts loader 2 with empty
 * extras.
 */
package app.listeners;

import android.os.Bundle;
import android.view.animation.Animation;

/**
 * Runs the follow-up work of a ModeAnimationListener
 * once the chained animation ends.
 */
public final class ChainedAnimationListener implements Animation.AnimationListener
{
    public final int kind;
    /**
     * Must be a ModeAnimationListener, because onAnimationEnd casts it to reach the activity; any
     * other listener throws ClassCastException there.
     */
    public final Animation.AnimationListener listener;


    @Override
    public void onAnimationStart(final Animation animation)
    {
    }


    @Override
    public void onAnimationRepeat(final Animation animation)
    {
    }


    @Override
    public void onAnimationEnd(final Animation animation)
    {
        // do the chaining

        switch (this.kind)
        {
            case 0:
                ((ModeAnimationListener) this.listener).activity.loadCalendarData();
                break;
            default:
                // destroyLoader comes first so that initLoader builds a new loader 2 and queries
                // again, instead of reusing the existing one; the activity's self field gets the
                // callbacks.
                Bundle databaseExtras = new Bundle();
                ((ModeAnimationListener) this.listener).activity.getLoaderManager().destroyLoader(2);
                ((ModeAnimationListener) this.listener).activity.getLoaderManager().initLoader(2, databaseExtras, ((ModeAnimationListener) this.listener).activity.self);
        }

    }


    public ChainedAnimationListener(final Animation.AnimationListener listener, final int kind)
    {
        this.kind = kind;
        this.listener = listener;
    }

}
