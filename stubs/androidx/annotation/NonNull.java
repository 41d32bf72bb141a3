// Stand-in for androidx.annotation.NonNull (the annotation jar on the class path holds Kotlin metadata only).
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}
