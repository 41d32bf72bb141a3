// Stand-in for com.google.firebase.inject.Deferred: whenAvailable never hands anything over.
package com.google.firebase.inject;

public interface Deferred {
    void whenAvailable(Object handler);
}
