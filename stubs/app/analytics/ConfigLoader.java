// Stand-in for the Firebase measurement SDK's config loader; nothing is fetched.
package app.analytics;

public class ConfigLoader extends Initializable {
    public ConfigLoader(AnalyticsService service, int kind) {
        super(service);
    }

    @Override
    public boolean onInitialize() {
        return true;
    }
}
