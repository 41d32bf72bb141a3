// Stand-in for a Dagger provider interface of the ads SDK.
package provider;

public interface LazyProvider {
    Object provide();
}
