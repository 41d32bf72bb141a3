// Stand-in for the Firebase measurement SDK's app-wide holder of its parts.
package app.analytics;

import android.content.Context;

public class AppContext {
    public Logger logger;
    public Context context;
    public ServiceConfig config;
    public AnalyticsManager analyticsManager;

    public static void requireInitialized(Logger logger) {
        if (logger == null) throw new IllegalStateException("Component not created");
    }

    public static void requireComponent(Object component) {
        if (component == null) throw new IllegalStateException("Component not created");
    }
}
