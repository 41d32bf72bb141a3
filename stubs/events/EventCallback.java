// Stand-in for an SDK dismissal callback interface.
package events;

public interface EventCallback {
    void onDismissed();
}
