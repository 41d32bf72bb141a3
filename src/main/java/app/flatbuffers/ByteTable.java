/*
 * Base for tables that read fields out of a shared ByteBuffer starting at bufferOffset.
 */
package app.flatbuffers;

import java.nio.ByteBuffer;

import com.google.flatbuffers.Utf8;

public abstract class ByteTable {
    public int offset;
    public ByteBuffer buffer;
    public int bufferOffset;
    public int length;
    public ByteTable(){
        // Creates the shared default instance on first use
        Utf8.getDefault();
    }
    /**
     * Returns 0 for any index at or beyond length. Otherwise it reads a short at bufferOffset plus
     * index, so index 4 with length 4 gives 0.
     */
    public final int getShort(int index){
        return index < length ? (int) buffer.getShort(bufferOffset + index) : 0;
    }
}
