// Stand-in for the Firebase measurement SDK's session tracker part.
package app.analytics;

public class SessionTracker extends Initializable {
    public final PersistedState.LongPref initialTime = new PersistedState.LongPref();

    public SessionTracker(AnalyticsService service) {
        super(service);
    }

    @Override
    public boolean onInitialize() {
        return true;
    }

    public void checkOnWorkerThread() {
    }

    public void checkActive() {
    }
}
