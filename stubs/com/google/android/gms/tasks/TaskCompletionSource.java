// Stand-in for com.google.android.gms.tasks.TaskCompletionSource.
package com.google.android.gms.tasks;

import tasks.TaskImpl;

public class TaskCompletionSource {
    public final TaskImpl task = new TaskImpl();
}
