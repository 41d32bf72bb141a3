// Stand-in for the Play-services Task implementation: completes when set, and tells its queued listeners then.
package tasks;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

public class TaskImpl extends Task {
    public boolean complete;
    public boolean canceled;
    public final ListenerQueue listenerQueue = new ListenerQueue();

    /**
     * A second completion here just overwrites the outcome, unlike Play services, where completing
     * an already finished task throws.
     */
    public void setResult(Object result) {
        this.result = result;
        complete = true;
        notifyListeners();
    }

    public void setException(Exception exception) {
        this.exception = exception;
        complete = true;
        notifyListeners();
    }

    public void setCanceled() {
        canceled = true;
        complete = true;
        notifyListeners();
    }

    public void notifyListeners() {
        if (complete) {
            listenerQueue.dispatch(this);
        }
    }

    @Override
    public Task addOnFailureListener(Executor executor, OnFailureListener listener) {
        listenerQueue.enqueue(new ListenerTask(executor, listener));
        notifyListeners();
        return this;
    }

    public Task addOnCompleteListener(Executor executor, OnCompleteListener listener) {
        listenerQueue.enqueue(new ListenerTask(executor, listener));
        notifyListeners();
        return this;
    }

    public static final class ListenerQueue {
        private final ArrayDeque<Callback> queue = new ArrayDeque<>();

        public synchronized void enqueue(Callback callback) {
            queue.add(callback);
        }

        public void dispatch(Task task) {
            Callback next;
            while ((next = poll()) != null) {
                next.onComplete(task);
            }
        }

        private synchronized Callback poll() {
            return queue.poll();
        }
    }
}
