// Stand-in for com.google.android.gms.tasks.TaskExecutors: both executors run a task at once on the calling thread.
package tasks;

import java.util.concurrent.Executor;

import executors.InlineExecutor;

public final class TaskExecutorHolder {
    public static final InlineExecutor IMMEDIATE = new InlineExecutor();
    public static final Executor DEFAULT = IMMEDIATE;
}
