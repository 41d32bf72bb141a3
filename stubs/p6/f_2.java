// Stand-in for FlatBuffers Utf8 / Utf8Safe (shrunk name): the shared default codec.
package p6;

public class f_2 {
    public static f_2 s;
    public f_2(int kind) {
    }
}
