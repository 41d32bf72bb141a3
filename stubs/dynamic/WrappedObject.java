// Stand-in for com.google.android.gms.dynamic.IObjectWrapper.
package dynamic;

public interface WrappedObject {
}
