// Stand-in for the ads SDK's Dagger provider of the Application.
package provider;

public interface ApplicationProvider {
    Object provide();
}
