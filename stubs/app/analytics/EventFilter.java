// Stand-in for the Firebase measurement SDK's event filter part.
package app.analytics;

public class EventFilter extends Initializable {
    public EventFilter(AnalyticsService service) {
        super(service);
    }

    @Override
    public boolean onInitialize() {
        return true;
    }
}
