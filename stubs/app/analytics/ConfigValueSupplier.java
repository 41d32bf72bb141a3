// Stand-in for the Firebase measurement SDK's flag-value supplier.
package app.analytics;

public interface ConfigValueSupplier {
    Object get();
}
