// Stand-in for the Firebase measurement SDK's consent/event state value.
package app.analytics;

public class EventState {
}
