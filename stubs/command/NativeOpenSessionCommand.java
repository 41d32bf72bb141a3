// Stand-in for the Crashlytics deferred "open native session" command.
package command;

import session.SessionCallback;

public class NativeOpenSessionCommand {
    public NativeOpenSessionCommand(String sessionId, String generator, long startedAtSeconds, SessionCallback callback) {
    }
}
