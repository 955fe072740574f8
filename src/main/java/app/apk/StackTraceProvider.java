/*
 * Handler that returns the stack trace of the error held by ErrorTracker as an array-style string,
 * or an empty string when none is stored.
 */
package app.apk;

import java.util.Arrays;

final class StackTraceProvider extends HandlerRegistry.Handler2 {
    @Override
    protected Object handle(int i, long j, String str, Object obj) throws Throwable {
        Throwable error = ErrorTracker.getInstance().getError();
        return error != null ? Arrays.toString(error.getStackTrace()) : "";
    }
}
