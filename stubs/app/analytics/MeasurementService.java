// Stand-in for the Firebase measurement SDK's measurement service (session state, loggers); nothing is sent.
package app.analytics;

public class MeasurementService extends AnalyticsService {
    public final PersistedState persistedState = new PersistedState();
    public final Object clock = new Object();
    public final MeasurementLogger logger = new MeasurementLogger();
    public final EventLogger eventLogger = new EventLogger();
    public final ServiceConfig config = new ServiceConfig();

    public boolean isActive() {
        return true;
    }

    public SessionListener getSessionListener() {
        return () -> { };
    }

    public static void checkPersistedState(PersistedState state) {
        if (state == null) throw new IllegalStateException("Component not created");
    }

    public static void checkLogger(MeasurementLogger logger) {
        if (logger == null) throw new IllegalStateException("Component not created");
    }

    public static void checkEventLogger(EventLogger logger) {
        if (logger == null) throw new IllegalStateException("Component not created");
    }

    public interface SessionListener {
        void onNewSession();
    }
}
