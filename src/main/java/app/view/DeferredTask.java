package app.view;

import android.content.Context;
import android.view.VelocityTracker;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.internal.ads.k61;

import g2.h_2;
import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.activity.EnterWorkingtimeActivity;
import quanovex.ae.worktimetracker.activity.MainActivity;
import quanovex.ae.worktimetracker.activity.ShareAndPrintActivity;
import app.listeners.ScrollStartAnimatorListener;
import reference.ActivityRef;
import app.wrapper.WrappedHandler;
import y1.b_2;
import y1.d_2;
import y1.e_2;

/**
 * One Runnable for several posted jobs. taskKind picks the job, and taskTarget must have the type
 * that case casts to, or run throws ClassCastException.
 */
public final class DeferredTask implements Runnable {

    public final int taskKind;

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
                im.showSoftInput(targetW0, InputMethodManager.SHOW_IMPLICIT);
                break;
            case 1 :
                ((ThreadLocal<Boolean>) ((h_2) target).d).set(Boolean.TRUE);
                break;
            case 2 :
                final ScrollStartAnimatorListener listener = (ScrollStartAnimatorListener) target;
                // End the fake drag of the pager and let it settle on a page
                final b_2 dragger = ((EnterWorkingtimeActivity) listener.target).viewPager.E;
                final e_2 scrollerW2 = dragger.b;
                // When m is clear, the drag-ending steps are skipped, but input is still
                // re-enabled and the preference saved below.
                if (scrollerW2.m) {
                    final boolean cancel = scrollerW2.f == 1;
                    if (!cancel || scrollerW2.m) {
                        scrollerW2.m = false;
                        scrollerW2.e();
                        final d_2 stateW2 = scrollerW2.g;
                        if (stateW2.c == 0) {
                            final int position = stateW2.a;
                            if (position != scrollerW2.h) {
                                scrollerW2.a(position);
                            }
                            scrollerW2.b(0);
                            scrollerW2.c();
                        } else {
                            scrollerW2.b(2);
                        }
                    }
                    final VelocityTracker velTrack = dragger.d;
                    // Units of 1000 give pixels per second; the second argument caps the
                    // magnitude.
                    velTrack.computeCurrentVelocity(1000, dragger.e);
                    final int initVstat = (int) velTrack.getXVelocity();
                    final int initVstatY = (int) velTrack.getYVelocity();
                    // When fling returns false, the pager scrolls by the offset b reports for the
                    // view e returns; zero in both axes scrolls nothing.
                    if (!dragger.c.fling(initVstat, initVstatY)) {
                        final ViewPager2 viewpager = dragger.a;
                        final View snapView = viewpager.B
                                .e(viewpager.x);
                        if (snapView != null) {
                            int[] snapDistance = viewpager.B
                                    .b(viewpager.x, snapView);
                            int dx = snapDistance[0];
                            int dy = snapDistance[1];
                            if (dx != 0 || dy != 0) {
                                viewpager.A.smoothScrollBy(dx, dy);
                            }
                        }
                    }
                }
                ((EnterWorkingtimeActivity) listener.target).viewPager
                        .setUserInputEnabled(true);
                k61.q(((EnterWorkingtimeActivity) listener.target).prefs,
                        "ENTER_WORKINGTIME_ACTIVITY_VIEWPAGER_SLIDE_PEEK_SHOWN", true);
                break;
            case 3 :
                // The target must be a WrappedHandler whose target's r is a MainActivity.
                final MainActivity mainA = ((MainActivity) ((ActivityRef) ((WrappedHandler) target)
                        .target).owner);
                mainA.updateAdLayout();
                break;
            default :
                // Every kind other than 0 to 3, negatives included, lands here.
                final ScrollStartAnimatorListener listenerW4 = (ScrollStartAnimatorListener) target;
                ((ShareAndPrintActivity) listenerW4.target).viewPager.endFakeDrag();
                ((ShareAndPrintActivity) listenerW4.target).findViewById(R.id.image_more)
                        .setClickable(true);
                k61.q(((ShareAndPrintActivity) listenerW4.target).prefs,
                        "SHARE_AND_PRINT_ACTIVITY_VIEWPAGER_SLIDE_PEEK_SHOWN", true);
                break;
        }
    }
}
