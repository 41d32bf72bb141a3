// Stand-in for com.google.android.gms.tasks.OnFailureListener.
package tasks;

public interface FailureCallback {
    void onFailure(Exception e);
}
