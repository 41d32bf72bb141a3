/*
 * Switches which layout of MainActivity is shown once an animation on the outgoing layout
 * finishes. Each kind hides one layout, loads a move-in animation for another, starts it and makes
 * that layout visible. Kinds 0, 2, 3 and 4 move between the top mode layouts; 1 and the default
 * swap the bottom edit bar with the ad layout. Kinds 3 and 4 also attach a
 * ChainedAnimationListener to the incoming animation, so data loading starts only after that slide
 * ends.
 */
package app.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.activity.MainActivity;

/**
 * Swaps the mode layouts of the main screen
 * once an animation ends.
 */
public final class ModeAnimationListener implements Animation.AnimationListener
{
    /**
     * 0: non-edit to edit layout; 1: bottom edit bar to ad layout; 2: edit to non-edit; 3:
     * non-edit to overtime; 4: overtime to non-edit; any other value: ad layout to bottom edit
     * bar.
     */
    public final int kind;
    /**
     * ChainedAnimationListener reads this field back to call loadCalendarData or to restart loader
     * 2.
     */
    public final MainActivity activity;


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

        switch (this.kind)
        {
            case 0:
                this.activity.findViewById(R.id.layout_non_edit_mode).setVisibility(View.GONE);
                android.view.animation.Animation animationR = AnimationUtils.loadAnimation(this.activity, R.anim.movein_top_anim);
                this.activity.findViewById(R.id.layout_edit_mode).startAnimation(animationR);
                this.activity.findViewById(R.id.layout_edit_mode).setVisibility(View.VISIBLE);
                break;
            case 1:
                this.activity.findViewById(R.id.edit_mode_bottom_layout).setVisibility(View.GONE);
                android.view.animation.Animation animation1 = AnimationUtils.loadAnimation(this.activity, R.anim.movein_bottom_anim);
                this.activity.findViewById(R.id.ad_layout).startAnimation(animation1);
                this.activity.findViewById(R.id.ad_layout).setVisibility(View.VISIBLE);
                break;
            case 2:
                this.activity.findViewById(R.id.layout_edit_mode).setVisibility(View.GONE);
                android.view.animation.Animation animationR2 = AnimationUtils.loadAnimation(this.activity, R.anim.movein_top_anim);
                this.activity.findViewById(R.id.layout_non_edit_mode).startAnimation(animationR2);
                this.activity.findViewById(R.id.layout_non_edit_mode).setVisibility(View.VISIBLE);
                break;
            case 3:
                this.activity.findViewById(R.id.layout_non_edit_mode).setVisibility(View.GONE);
                android.view.animation.Animation animationR3 = AnimationUtils.loadAnimation(this.activity, R.anim.movein_top_anim);
                this.activity.findViewById(R.id.layout_overtime_mode).startAnimation(animationR3);
                // The end callback fires on a later frame, so attaching the listener after
                // startAnimation still catches it. Chained kind 0 reloads calendar data once the
                // overtime layout has slid in.
                animationR3.setAnimationListener(new ChainedAnimationListener(this, 0));
                this.activity.findViewById(R.id.layout_overtime_mode).setVisibility(View.VISIBLE);
                break;
            case 4:
                this.activity.findViewById(R.id.layout_overtime_mode).setVisibility(View.GONE);
                android.view.animation.Animation animationR4 = AnimationUtils.loadAnimation(this.activity, R.anim.movein_top_anim);
                this.activity.findViewById(R.id.layout_non_edit_mode).startAnimation(animationR4);
                // Chained kind 1 restarts loader 2 once the non-edit layout has slid back in.
                animationR4.setAnimationListener(new ChainedAnimationListener(this, 1));
                this.activity.findViewById(R.id.layout_non_edit_mode).setVisibility(View.VISIBLE);
                break;
            default:
                this.activity.findViewById(R.id.ad_layout).setVisibility(View.GONE);
                android.view.animation.Animation animationB = AnimationUtils.loadAnimation(this.activity, R.anim.movein_bottom_anim);
                this.activity.findViewById(R.id.edit_mode_bottom_layout).startAnimation(animationB);
                this.activity.findViewById(R.id.edit_mode_bottom_layout).setVisibility(View.VISIBLE);
        }

    }


    /**
     * Kind picks one of the six transitions listed at the field.
     */
    public ModeAnimationListener(final MainActivity activity, final int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }
}
