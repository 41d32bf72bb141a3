// Stand-in for com.google.android.gms.tasks.SuccessContinuation.
package tasks;

public interface ResultContinuation {
    TaskImpl then(Object result) throws Exception;
}
