// Stand-in for the Firebase analytics connector's list of origins it refuses (none here).
package events;

import java.util.Collection;
import java.util.Collections;

public final class ReservedEvents {
    public static final Collection<String> names = Collections.emptySet();
}
