// Stand-in for com.google.android.gms.ads.AdRequest (shrunk name), built from x5.c_2 (AdRequest.Builder).
package e3;

public class f_2 {
    public f_2(x5.c_2 builder) {
    }
}
