// Stand-in for an SDK int-visitor callback (called once per value with its writer).
package indexing;

public interface Tracker {
    void appendValue(IndexWriter writer, int value);
}
