// Stand-in for androidx.lifecycle.Observer (shrunk z_2): b is onChanged.
package androidx.lifecycle;

public interface z_2 {
    void b(Object value);
}
