// Stand-in for com.google.firebase.crashlytics.internal.common.CrashlyticsBackgroundWorker: its "is executor thread" marker; a submitted task runs nothing.
package com.google.firebase.crashlytics.internal.common;

import common.UncaughtExceptionTask;
import tasks.PendingTask;

public class CrashlyticsBackgroundWorker {
    public final ThreadLocal<Boolean> isExecutorThread = new ThreadLocal<>();

    public PendingTask submitTask(UncaughtExceptionTask task) {
        return new PendingTask();
    }
}
