// Stand-in for Crashlytics' uncaught-exception handling task; no report is written.
package common;

import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import com.google.firebase.crashlytics.internal.settings.SettingsProvider;

public class UncaughtExceptionTask {
    public UncaughtExceptionTask(CrashlyticsController controller, long timeMillis, Throwable exception, Thread thread, SettingsProvider settings) {
    }
}
