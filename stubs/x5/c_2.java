// Stand-in for com.google.android.gms.ads.AdRequest.Builder (shrunk name).
package x5;

public class c_2 {
    public c_2(int kind) {
    }
}
