// Stand-in for com.google.firebase.analytics.connector.AnalyticsConnector.
package app.cache;

public interface ServiceProvider {
}
