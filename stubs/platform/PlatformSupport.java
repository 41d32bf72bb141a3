// Stand-in for kotlin.internal.PlatformImplementations: supplies the default random source.
package platform;

import app.random.BitSource;
import app.random.RandomStorage;

public class PlatformSupport {
    public static final PlatformSupport CURRENT = new PlatformSupport();

    public BitSource defaultBitSource() {
        return new RandomStorage();
    }
}
