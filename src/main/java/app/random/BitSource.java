package app.random;

import platform.PlatformSupport;

/**
 * Represents a source of random bits. Specifies the method for obtaining an {@code int} random value in binary.
 */
public abstract class BitSource {

    public static final SerializedBitSource SERIALIZED_INSTANCE = new SerializedBitSource();

    public static final BitSource DEFAULT_SOURCE;

    /**
     * @return random bits as an {@code int}.
     */
    public abstract int nextBits();

    static {
        // Chosen once at class initialization; static fields run in order, so SERIALIZED_INSTANCE
        // already exists.
        DEFAULT_SOURCE = PlatformSupport.CURRENT.defaultBitSource();
    }
}
