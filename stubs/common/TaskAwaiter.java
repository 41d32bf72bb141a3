// Stand-in for Crashlytics' Utils.awaitEvenIfOnMainThread: nothing to wait for here.
package common;

import tasks.PendingTask;

public final class TaskAwaiter {
    public static Object await(PendingTask task) {
        return null;
    }
}
