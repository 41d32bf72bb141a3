// Stand-in for the Play-services continuation listeners (continueWith / continueWithTask): pass the outcome on to resultTask.
package tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class TaskTarget implements OnSuccessListener, OnFailureListener, OnCanceledListener {
    public final TaskImpl resultTask = new TaskImpl();
    public final Continuation continuation;

    public TaskTarget(Continuation continuation) {
        this.continuation = continuation;
    }

    /**
     * The continuation is never applied here, unlike Play services, which passes the task through
     * continuation.then first.
     */
    @Override
    public void onSuccess(Object result) {
        resultTask.setResult(result);
    }

    @Override
    public void onFailure(Exception e) {
        resultTask.setException(e);
    }

    @Override
    public void onCanceled() {
        resultTask.setCanceled();
    }
}
