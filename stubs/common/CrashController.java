// Stand-in for Crashlytics' CrashlyticsController: its background worker takes a task and runs nothing.
package common;

import tasks.PendingTask;

public class CrashController {
    public final Worker worker = new Worker();

    public static class Worker {
        public PendingTask submit(UncaughtExceptionTask task) {
            return new PendingTask();
        }
    }
}
