// Stand-in for the Firebase measurement SDK's current-screen record.
package app.analytics;

public class ScreenInfo {
    public long id;
    public String screenName;
    public String screenClass;
}
