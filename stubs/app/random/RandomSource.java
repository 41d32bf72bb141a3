// Stand-in for kotlin.random.AbstractPlatformRandom: random bits from a java.util.Random.
package app.random;

import java.util.Random;

public abstract class RandomSource extends BitSource {
    public abstract Random getRandom();

    /**
     * Takes no bit count and returns all 32 bits of nextInt, whereas Kotlin's
     * AbstractPlatformRandom keeps only the requested upper bits.
     */
    @Override
    public int nextBits() {
        return getRandom().nextInt();
    }
}
