// Stand-in for javax.inject.Provider as the ads SDK's Dagger code uses it.
package inject;

public interface InstanceProvider {
    Object get();
}
