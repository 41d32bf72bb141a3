// Stand-in for com.google.firebase.analytics.connector.AnalyticsConnector.
package com.google.firebase.analytics.connector;

public interface AnalyticsConnector {
}
