/*
 * Supplies a Random from the TaggedThreadLocal in implStorage, which is created with argument 8
 * and read on every getRandom call.
 */
package app.random;

import java.util.Random;

import checks.Assertions;
import threading.TaggedThreadLocal;

/**
 * Supplies the {@link java.util.Random} held in {@code implStorage}.
 */
public final class RandomStorage extends RandomSource {

    public final TaggedThreadLocal implStorage;

    public RandomStorage() {
        this.implStorage = new TaggedThreadLocal(8);
    }

    @Override
    public final Random getRandom() {
        Object random = this.implStorage.get();
        // A null stored value fails here rather than being returned.
        Assertions.checkNotNull("implStorage.get()", random);
        return (Random) random;
    }
}
