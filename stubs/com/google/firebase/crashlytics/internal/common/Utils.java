// Stand-in for com.google.firebase.crashlytics.internal.common.Utils.awaitEvenIfOnMainThread: nothing to wait for here.
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.TimeoutException;

import com.google.android.gms.tasks.Task;

public final class Utils {
    public static Object awaitEvenIfOnMainThread(Task task) throws InterruptedException, TimeoutException {
        // Returns null at once, whereas Crashlytics blocks for the task's result or a timeout.
        return null;
    }
}
