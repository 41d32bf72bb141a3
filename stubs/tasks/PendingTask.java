// Stand-in for the com.google.android.gms.tasks.Task that Crashlytics' background worker returns (never completes anything here).
package tasks;

public class PendingTask {
}
