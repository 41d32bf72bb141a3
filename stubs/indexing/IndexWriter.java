// Stand-in for the SDK writer passed to an int-visitor callback.
package indexing;

public class IndexWriter {
}
