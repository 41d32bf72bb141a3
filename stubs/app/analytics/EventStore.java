// Stand-in for the Firebase measurement SDK's event store (holds nothing).
package app.analytics;

public class EventStore extends Initializable {
    public EventStore(AnalyticsService service) {
        super(service);
    }

    @Override
    public boolean onInitialize() {
        return true;
    }

    public void prepare() {
    }
}
