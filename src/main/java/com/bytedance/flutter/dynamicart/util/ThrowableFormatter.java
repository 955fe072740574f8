/*
 * Renders a throwable's full printStackTrace output, causes included, into a string; null in gives
 * null out.
 */
package com.bytedance.flutter.dynamicart.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A throwable's stack trace as text, for reports.
 */
public final class ThrowableFormatter {
    private ThrowableFormatter() {
    }

    public static String format(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        return trace.toString();
    }
}
