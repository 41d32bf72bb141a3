// Stand-in for the Firebase measurement SDK's component base (a part of the measurement service).
package app.analytics;

public abstract class BaseComponent {
    public final AnalyticsService service;

    public BaseComponent(AnalyticsService service) {
        this.service = service;
    }
}
