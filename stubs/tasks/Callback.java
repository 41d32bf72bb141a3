// Stand-in for the Play-services Tasks internal completion listener held in a task's listener queue.
package tasks;

public interface Callback {
    void onComplete(TaskResult task);
}
