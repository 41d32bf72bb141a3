// Stand-in for the Crashlytics deferred-component handler (chosen by kind).
package handler;

public class DelegateHandler {
    public DelegateHandler(int kind, Object owner) {
    }
}
