// Stand-in for com.google.firebase.crashlytics.internal.common.CrashlyticsBackgroundWorker: its "is executor thread" marker; a submitted task runs nothing.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;

import common.UncaughtExceptionTask;
import tasks.TaskImpl;

public class CrashlyticsBackgroundWorker {
    public final ThreadLocal<Boolean> isExecutorThread = new ThreadLocal<>();

    public Task submitTask(UncaughtExceptionTask task) {
        return new TaskImpl();
    }
}
