// Stand-in for the Play-services Tasks listener wrappers: hands a finished task to the wrapped listener on its executor.
package tasks;

import java.util.concurrent.Executor;

public class ListenerTask implements Callback, FailureCallback {
    public final Executor executor;
    public Object state = new Object();
    public Object listener;

    public ListenerTask(Executor executor, Object listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public ListenerTask(Executor executor, SuccessCallback listener) {
        this(executor, (Object) listener);
    }

    public ListenerTask(Executor executor, CancelCallback listener) {
        this(executor, (Object) listener);
    }

    @Override
    public void onComplete(TaskResult task) {
        executor.execute(() -> {
            Object l = listener;
            if (l instanceof CompleteCallback) {
                ((CompleteCallback) l).onComplete(task);
            } else if (task instanceof TaskImpl && ((TaskImpl) task).canceled) {
                if (l instanceof CancelCallback) ((CancelCallback) l).release();
            } else if (task.getException() != null) {
                if (l instanceof FailureCallback) ((FailureCallback) l).onFailure(task.getException());
            } else if (l instanceof SuccessCallback) {
                ((SuccessCallback) l).onSuccess(task.getResult());
            }
        });
    }

    @Override
    public void onFailure(Exception e) {
        if (listener instanceof FailureCallback) ((FailureCallback) listener).onFailure(e);
    }

    public void onCanceled() {
        if (listener instanceof CancelCallback) ((CancelCallback) listener).release();
    }
}
