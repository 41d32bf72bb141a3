// Stand-in for Material's TextAppearanceFontCallback (shrunk z4.a_2; kind picks the owner's role).
package z4;

public class a_2 {
    public final int kind;
    public final Object owner;

    public a_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
