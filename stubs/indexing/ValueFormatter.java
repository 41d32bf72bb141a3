// Stand-in for the SDK formatter that owns an int-visitor callback.
package indexing;

public class ValueFormatter {
}
