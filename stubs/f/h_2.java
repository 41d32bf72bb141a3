// Stand-in for the type the decompiler gave the ads SDK's unused gq.b (shrunk name); never instantiated.
package f;

public class h_2 {
}
