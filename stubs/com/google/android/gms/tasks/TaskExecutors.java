// Stand-in for com.google.android.gms.tasks.TaskExecutors: both executors run a task at once on the calling thread.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

import executors.InlineExecutor;

public final class TaskExecutors {
    public static final InlineExecutor IMMEDIATE = new InlineExecutor();
    public static final Executor DEFAULT = IMMEDIATE;
}
