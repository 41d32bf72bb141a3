// Stand-in for com.google.android.gms.tasks.Task: the outcome (result or exception) once set.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public abstract class Task {
    public Object result;
    public Exception exception;

    public Exception getException() {
        return exception;
    }

    public Object getResult() {
        // Never throws, unlike Play services, which throws for an unfinished or failed task.
        return result;
    }

    public abstract Task addOnFailureListener(Executor executor, OnFailureListener listener);
}
