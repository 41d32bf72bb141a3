// Stand-in for com.google.android.gms.tasks.OnSuccessListener.
package tasks;

public interface SuccessCallback {
    void onSuccess(Object result);
}
