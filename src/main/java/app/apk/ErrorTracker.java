package app.apk;

/**
 * Keeps the last throwable that the SDK recorded, for the stack handlers.
 */
public final class ErrorTracker {
    private static final ErrorTracker INSTANCE = new ErrorTracker();

    private volatile Throwable lastThrowable;

    public static ErrorTracker getInstance() {
        return INSTANCE;
    }

    public void record(Throwable throwable) {
        lastThrowable = throwable;
    }

    public Throwable getLastThrowable() {
        return lastThrowable;
    }

    public Throwable getError() {
        return lastThrowable;
    }
}
