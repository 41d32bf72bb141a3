// Stand-in for com.google.firebase.crashlytics.internal.model.StaticSessionData.
package com.google.firebase.crashlytics.internal.model;

public class StaticSessionData {
}
