package app.flatbuffers;

import java.nio.ByteBuffer;

import p6.f_2;

public abstract class ByteTable {
    public int offset;
    public ByteBuffer buffer;
    public int bufferOffset;
    public int length;
    public ByteTable(){
        // Creates the shared default instance on first use
        if (f_2.s == null) {
            f_2.s = new f_2(5);
        }
    }
    /**
     * An index at or past length returns 0 instead of reading; other indexes read at bufferOffset
     * plus index.
     */
    public final int getShort(int index){
        return index < length ? (int) buffer.getShort(bufferOffset + index) : 0;
    }
}
