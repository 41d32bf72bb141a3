// Stand-in for the Play-services continuation listeners (continueWith / continueWithTask): pass the outcome on to resultTask.
package tasks;

public class TaskTarget implements SuccessCallback, FailureCallback, CancelCallback {
    public final TaskImpl resultTask = new TaskImpl();
    public final Continuation continuation;

    public TaskTarget(Continuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onSuccess(Object result) {
        resultTask.setResult(result);
    }

    @Override
    public void onFailure(Exception e) {
        resultTask.setException(e);
    }

    @Override
    public void release() {
        resultTask.setCanceled();
    }

    public interface Continuation {
        Object then(TaskResult task) throws Exception;
    }
}
