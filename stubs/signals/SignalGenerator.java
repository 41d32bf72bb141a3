// Stand-in for the ads SDK's signal generator (its ping reporter and request id).
package signals;

public class SignalGenerator {
    public Object pingReporter;
    public Object requestId;
}
