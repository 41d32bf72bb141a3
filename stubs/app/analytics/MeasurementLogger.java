// Stand-in for the Firebase measurement SDK's service logger; messages go nowhere.
package app.analytics;

public class MeasurementLogger {
    public final Logger.Channel verbose = new Logger.Channel();
}
