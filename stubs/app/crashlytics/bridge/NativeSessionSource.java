// Stand-in for com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent.
package app.crashlytics.bridge;

public interface NativeSessionSource {
}
