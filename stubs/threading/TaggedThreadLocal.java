// Stand-in for the Kotlin stdlib's ThreadLocal (kind 8: a java.util.Random per thread).
package threading;

import java.util.Random;

public class TaggedThreadLocal extends ThreadLocal<Object> {
    public TaggedThreadLocal(int kind) {
    }

    @Override
    protected Object initialValue() {
        return new Random();
    }
}
