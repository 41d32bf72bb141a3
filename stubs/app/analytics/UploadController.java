// Stand-in for the Firebase measurement SDK's upload controller; nothing is uploaded.
package app.analytics;

public class UploadController {
    public UploadController(AnalyticsService service) {
    }
}
