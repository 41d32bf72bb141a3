// Stand-in for com.google.android.gms.tasks.OnCanceledListener (its one method under the name the code implements).
package tasks;

public interface CancelCallback {
    void release();
}
