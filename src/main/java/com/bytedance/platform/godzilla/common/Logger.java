/*
 * Static logging facade that passes each message at or above the minimum level to a replaceable
 * printer. The default printer writes to android.util.Log with the matching priority. The enabled
 * flag does not gate output: only setLevel(DEBUG) sets it, and nothing here clears it.
 */
package com.bytedance.platform.godzilla.common;

public final class Logger {
    public static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setPrinter(LogPrinter printer) {
        Logger.printer = printer;
    }

    private static LogPrinter printer = new LogPrinter() {

        private int toPriority(Level level) {
            switch (level) {
                case DEBUG:
                    return android.util.Log.DEBUG;
                case ERROR:
                    return android.util.Log.ERROR;
                case WARNING:
                    return android.util.Log.WARN;
                case INFO:
                    return android.util.Log.INFO;
                default:
                    // NONE, the only level not matched above, falls back to VERBOSE.
                    return android.util.Log.VERBOSE;
            }
        }

        @Override
        public void log(String tag, String logMessage, Level level) {
            android.util.Log.println(toPriority(level), tag, logMessage);
        }
    };
    /**
     * INFO by default, so debug messages are dropped until setLevel lowers it.
     */
    private static Level minLevel = Level.INFO;

    public static void setLevel(Level level) {
        minLevel = level;
        if (level == Level.DEBUG) {
            enabled = true;
        }
    }

    /**
     * Joins each frame's toString with a trailing newline. Returns an empty string for a null
     * throwable or missing frames.
     */
    private static String stackTraceToString(Throwable throwable) {
        StackTraceElement[] stackTraces;
        String result = "";
        if (throwable == null) {
            return result;
        }
        stackTraces = throwable.getStackTrace();
        if (stackTraces != null) {
            int i = 0;
            for (int length = stackTraces.length; i < length; i++) {
                StackTraceElement element = stackTraces[i];
                result = result + element.toString() + "\n";
            }
        }
        return result;
    }

    public static void error(String tag, String message) {
        log(tag, message, Level.ERROR);
    }

    public static void info(String tag, String message) {
        log(tag, message, Level.INFO);
    }

    public static void debug(String tag, String message) {
        log(tag, message, Level.DEBUG);

    }

    public static void log(String tag, String message, Level level) {
        // Compares enum ordinals DEBUG<INFO<WARNING<ERROR<NONE. With minLevel WARNING, info (1) is
        // dropped and error (3) is printed; NONE drops all three helper levels.
        if (level.ordinal() >= minLevel.ordinal()) {
            printer.log(tag, message, level);
        }
    }

    public static void error(String tag, Throwable throwable, String message) {
        // Builds the message, a newline, the throwable's message, a newline, then the frames. A
        // null message or throwable leaves its part out.
        String prefix = message == null ? "" : message + "\n";
        log(tag, prefix + (throwable == null ? "" : throwable.getMessage() + "\n") + stackTraceToString(throwable), Level.ERROR);
    }

    public enum Level {
        DEBUG,
        INFO,
        WARNING,
        ERROR,
        NONE;
    }
}
