/*
 * Pairs a kind number with an owner object, so one listener type can carry context for several
 * callbacks; its onComplete ignores the finished task.
 */
package actions;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Holds an owner for a callback. In the app it holds the subscription screen for
 * SkuDetailsHandler; kind 22 is the Crashlytics task continuation, which is inert here.
 */
public final class ActionRunnable implements OnCompleteListener {
    public final int kind;
    public final Object owner;

    public ActionRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onComplete(Task task) {
    }
}
