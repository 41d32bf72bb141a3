// Stand-in for the Firebase measurement SDK's network-state part.
package app.analytics;

public class NetworkObserver {
    public NetworkObserver(AnalyticsService service) {
    }
}
