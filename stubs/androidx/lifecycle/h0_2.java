// Stand-in for an androidx.lifecycle lazy-value initializer lambda, a Kotlin Function0; used as a type only.
package androidx.lifecycle;

import functions.Initializer;

public abstract class h0_2 implements Initializer {
}
