/*
 * Turns the last throwable held by ErrorTracker into a list of reflected Method objects. For each
 * of frames 1, 2 and 3 it loads the frame's class by name. It keeps every declared method whose
 * name matches the frame's method, so all overloads are included.
 */
package app.apk;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Objects;

final class StackMethodHandler extends HandlerRegistry.Handler2 {
    // Collects the declared methods named by frames 1 to 3 of the last recorded throwable.
    @Override
    protected Object handle(int i, long l, String str, Object obj) throws Throwable {
        StackTraceElement[] stackTrace;
        Throwable lastThrowable = ErrorTracker.getInstance().getLastThrowable();
        // Null when nothing was recorded or the trace has fewer than four frames, since indexes 1
        // to 3 are read.
        if (lastThrowable == null || (stackTrace = lastThrowable.getStackTrace()).length < 4) {
            return null;
        }
        ArrayList methods = new ArrayList();
        for (int frame = 1; frame < 4; frame++) {
            if (stackTrace[frame] != null) {
                if (!TextUtils.isEmpty(stackTrace[frame].getClassName())) {
                    // A class that cannot be loaded throws out of handle, and
                    // HandlerRegistry.dispatch wraps it in a RuntimeException.
                    Class<?> cls = Class.forName(stackTrace[frame].getClassName());
                    ErrorTracker instance = ErrorTracker.getInstance();
                    String methodName = stackTrace[frame].getMethodName();
                    Objects.requireNonNull(instance);
                    ArrayList matchingMethods = new ArrayList();
                    // An empty method name adds nothing for that frame.
                    if (!TextUtils.isEmpty(methodName)) {
                        for (Method method : cls.getDeclaredMethods()) {
                            if (method == null) {
                            } else if (method.getName().equals(methodName)) {
                                matchingMethods.add(method);
                            }
                        }
                    }
                    methods.addAll(matchingMethods);
                }
            }
        }
        return methods;
    }
}
