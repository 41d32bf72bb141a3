// Stand-in for an ads SDK wrapped-object holder passed over its binder interfaces.
package dynamic;

public interface ObjectHolder {
}
