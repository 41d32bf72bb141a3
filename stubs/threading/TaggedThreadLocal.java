// Stand-in for the R8-merged ThreadLocal of the Kotlin stdlib (kind 8: a java.util.Random per thread).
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
