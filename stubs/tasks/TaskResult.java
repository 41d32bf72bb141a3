// Stand-in for com.google.android.gms.tasks.Task: the outcome (result or exception) once set.
package tasks;

import java.util.concurrent.Executor;

public abstract class TaskResult {
    public Object result;
    public Exception exception;

    public Exception getException() {
        return exception;
    }

    public Object getResult() {
        return result;
    }

    public abstract TaskResult addOnFailureListener(Executor executor, FailureCallback listener);
}
