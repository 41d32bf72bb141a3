// Stand-in for the Firebase measurement SDK's upload service: holds its parts; nothing is uploaded.
package app.analytics;

import java.util.List;

public class AnalyticsService {
    public int createdComponentCount;
    public int initializedComponentCount;
    public boolean componentsReady;
    public List pendingTasks;
    public NetworkObserver networkObserver;
    public EventStore eventStore;
    public ConfigSource configSource;
    public SessionTracker sessionTracker;
    public EventFilter eventFilter;
    public ConfigLoader configLoader;
    public UploadScheduler uploadScheduler;
    public UploadController uploadController;
    private final ServiceConfig serviceConfig = new ServiceConfig();
    private final Logger serviceLogger = new Logger();

    public void ensureReady() {
    }

    public AnalyticsService getScheduler() {
        return this;
    }

    public void checkOnWorkerThread() {
    }

    public void runPendingTasks() {
        List tasks = pendingTasks;
        pendingTasks = null;
        if (tasks != null) {
            for (Object task : tasks) {
                ((Runnable) task).run();
            }
        }
    }

    public ServiceConfig getConfig() {
        return serviceConfig;
    }

    public Logger getLogger() {
        return serviceLogger;
    }

    public void onComponentsReady() {
    }

    public static void requireInitialized(EventStore store) {
        if (store == null) {
            throw new IllegalStateException("Upload component not created");
        }
    }
}
