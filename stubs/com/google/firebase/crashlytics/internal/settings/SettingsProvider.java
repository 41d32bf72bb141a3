// Stand-in for com.google.firebase.crashlytics.internal.settings.SettingsProvider.
package com.google.firebase.crashlytics.internal.settings;

public class SettingsProvider {
}
