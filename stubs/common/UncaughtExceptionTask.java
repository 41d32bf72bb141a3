// Stand-in for Crashlytics' uncaught-exception handling task; no report is written.
package common;

import settings.CrashSettings;

public class UncaughtExceptionTask {
    public UncaughtExceptionTask(CrashController controller, long timeMillis, Throwable exception, Thread thread, CrashSettings settings) {
    }
}
