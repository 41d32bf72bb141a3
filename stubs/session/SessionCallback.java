// Stand-in for com.google.firebase.crashlytics.internal.model.StaticSessionData.
package session;

public class SessionCallback {
}
