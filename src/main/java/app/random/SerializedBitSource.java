package app.random;

import java.io.Serializable;

/**
 * Serializable source of random bits that delegates to {@link BitSource#DEFAULT_SOURCE}.
 */
public final class SerializedBitSource extends BitSource implements Serializable {

    @Override
    public final int nextBits() {
        // Holds no state; every call goes to the shared DEFAULT_SOURCE.
        return BitSource.DEFAULT_SOURCE.nextBits();
    }
}
