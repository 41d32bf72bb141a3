// Stand-in for the Firebase measurement SDK's front end (event state, interceptor); nothing is recorded.
package app.analytics;

import app.worktime.async.ActionEvent;

public class AnalyticsManager {
    public ActionEvent eventInterceptor;
    public Object host;

    public void setEnabled(Boolean enabled, boolean fromApp) {
    }

    public void checkOnWorkerThread() {
    }

    public void checkInitialized() {
    }

    public void setEventState(EventState state) {
    }

    public void recordState(boolean flag, long timeMillis) {
    }

    public static void dispatchState(AnalyticsManager manager, EventState state, int type, long delayMillis, boolean flag, boolean flag2) {
    }

    public static void applyParameters(AnalyticsManager manager, EventState state, EventState parameters) {
    }
}
