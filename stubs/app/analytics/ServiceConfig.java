// Stand-in for the Firebase measurement SDK's configuration: every feature flag reads false.
package app.analytics;

public class ServiceConfig {
    public ConfigSource configSource;

    public boolean isEnabled(String appId, Object flag) {
        return false;
    }
}
