// Stand-in for the Firebase measurement SDK's upload scheduler; nothing is scheduled.
package app.analytics;

public class UploadScheduler extends Initializable {
    public UploadScheduler(AnalyticsService service) {
        super(service);
    }

    @Override
    public boolean onInitialize() {
        return true;
    }
}
