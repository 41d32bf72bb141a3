// Stand-in for com.google.firebase.crashlytics.internal.settings.SettingsProvider.
package settings;

public class CrashSettings {
}
