// Stand-in for the Crashlytics deferred-component handler (R8-merged, chosen by kind).
package handler;

public class DelegateHandler {
    public DelegateHandler(int kind, Object owner) {
    }
}
