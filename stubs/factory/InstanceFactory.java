// Stand-in for the ads SDK's Dagger factory interface.
package factory;

public interface InstanceFactory {
    Object get();
}
