package actions;

import tasks.CompleteCallback;
import tasks.TaskResult;

/**
 * Holds an owner for a callback. In the app it holds the subscription screen for
 * SkuDetailsHandler; kind 22 is the Crashlytics task continuation, which is inert here.
 */
public final class ActionRunnable implements CompleteCallback {
    public final int kind;
    public final Object owner;

    public ActionRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onComplete(TaskResult task) {
    }
}
