// Stand-in for the Play-services Tasks listener wrappers: hands a finished task to the wrapped listener on its executor.
package tasks;

import java.util.concurrent.Executor;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class ListenerTask implements Callback, OnFailureListener {
    public final Executor executor;
    public Object state = new Object();
    public Object listener;

    public ListenerTask(Executor executor, Object listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public ListenerTask(Executor executor, OnSuccessListener listener) {
        this(executor, (Object) listener);
    }

    public ListenerTask(Executor executor, OnCanceledListener listener) {
        this(executor, (Object) listener);
    }

    @Override
    public void onComplete(Task task) {
        executor.execute(() -> {
            Object l = listener;
            // Cancellation is seen only through a TaskImpl's canceled flag, unlike Play services,
            // which asks task.isCanceled() for any task.
            if (l instanceof OnCompleteListener) {
                ((OnCompleteListener) l).onComplete(task);
            } else if (task instanceof TaskImpl && ((TaskImpl) task).canceled) {
                if (l instanceof OnCanceledListener) ((OnCanceledListener) l).onCanceled();
            } else if (task.getException() != null) {
                if (l instanceof OnFailureListener) ((OnFailureListener) l).onFailure(task.getException());
            } else if (l instanceof OnSuccessListener) {
                ((OnSuccessListener) l).onSuccess(task.getResult());
            }
        });
    }

    @Override
    public void onFailure(Exception e) {
        if (listener instanceof OnFailureListener) ((OnFailureListener) listener).onFailure(e);
    }

    public void onCanceled() {
        if (listener instanceof OnCanceledListener) ((OnCanceledListener) listener).onCanceled();
    }
}
