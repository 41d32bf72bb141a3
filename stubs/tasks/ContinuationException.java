// Stand-in for com.google.android.gms.tasks.RuntimeExecutionException.
package tasks;

public class ContinuationException extends RuntimeException {
    public ContinuationException(Throwable cause) {
        super(cause);
    }
}
