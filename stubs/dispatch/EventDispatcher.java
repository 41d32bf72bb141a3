// Stand-in for the Firebase deferred-component dispatcher (whenAvailable); nothing is ever delivered.
package dispatch;

public interface EventDispatcher {
    void dispatch(Object handler);
}
