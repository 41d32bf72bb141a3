// Stand-in for the Crashlytics deferred "open native session" command.
package command;

import com.google.firebase.crashlytics.internal.model.StaticSessionData;

public class NativeOpenSessionCommand {
    public NativeOpenSessionCommand(String sessionId, String generator, long startedAtSeconds, StaticSessionData sessionData) {
    }
}
