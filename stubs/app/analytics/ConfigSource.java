// Stand-in for the Firebase measurement SDK's remote-config source.
package app.analytics;

public class ConfigSource {
}
