// Stand-in for the Firebase measurement SDK's service connection.
package app.analytics;

public class ServiceHolder {
    public ScreenTracker screenTracker;
}
