/*
 * Calls a public static no-argument method through reflection, with class and method names given
 * by decoded strings, and returns its Long result. Any failure, including a non-Long result,
 * returns null.
 */
package app.apk;

import java.lang.reflect.Method;

final class StaticLongHandler extends HandlerRegistry.Handler2 {
    @Override
    protected Object handle(int i, long l, String str, Object obj) throws Throwable {
        try {
            Method method = Class.forName((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).getMethod((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            if (method != null) {
                return (Long) method.invoke(null);
            }
            return null;
        } catch (Throwable t) {
            return null;
        }
    }
}
