// Stand-in for the Play-services Tasks internal completion listener held in a task's listener queue.
package tasks;

import com.google.android.gms.tasks.Task;

public interface Callback {
    void onComplete(Task task);
}
