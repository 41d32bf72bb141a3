// Stand-in for an ads SDK Dagger module taking a retry count.
package backoff;

public class BackoffFactory {
    public BackoffFactory(int count) {
    }
}
