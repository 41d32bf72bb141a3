// Stand-in for com.google.firebase.inject.Deferred.
package provider;

public interface DeferredProvider {
}
