// Stand-in for the Firebase measurement/analytics-connector handle (event interceptor, registration handle).
package app.worktime.async;

public class ActionEvent {
    public ActionEvent(int kind, Object owner, Object value) {
    }
}
