/*
 * Maps integer keys to Handler2 instances and routes calls to them. Handlers are registered once
 * per key in a static SparseArray, and dispatch looks up the key and forwards the remaining
 * arguments. The call helpers instead pass their arguments straight to StringDecoder.decode,
 * filling the unused slots with zero or null.
 */
package app.apk;

import android.util.SparseArray;

public final class HandlerRegistry {
    public abstract static class Handler2 {
        /**
         * Drops the key i and passes the rest to handle, which returns null unless a subclass
         * overrides it.
         */
        public Object dispatch(final int i, final int i2, final long j, final String s, final Object o) throws Throwable {
            return this.handle(i2, j, s, o);
        }

        protected Object handle(final int i, final long j, final String s, final Object o) throws Throwable {
            return null;
        }
    }

    private static final SparseArray<Handler2> handlers;

    static {
        handlers = new SparseArray();
    }

    public static Object call(final int n, final int n2) {
        return StringDecoder.decode(n, n2, 0L, null, null);
    }

    public static Object callWithLong(final int n, final long l) {
        return StringDecoder.decode(n, 0, l, null, null);
    }

    public static Object callWithString(final int n, final String s) {
        return StringDecoder.decode(n, 0, 0L, s, null);
    }

    public static Object callFull(final int n, final int n2, final long l, final String s, final Object o) {
        return StringDecoder.decode(n, n2, l, s, o);
    }

    /**
     * A second registration for a key throws instead of replacing the handler, with a message
     * built from the existing handler.
     */
    public static void register(final int key, final Handler2 handler) {
        final Handler2 existing = HandlerRegistry.handlers.get(key);
        if (existing != null) {
            throw new RuntimeException(String.format((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), existing.toString()));
        }
        HandlerRegistry.handlers.put(key, handler);
    }

    /**
     * An unknown key throws. Any Throwable from the handler is wrapped in a RuntimeException, so
     * callers only see unchecked exceptions.
     */
    public static Object dispatch(final int n, final int n2, final long n3, final String s, final Object o) {
        final Handler2 handler = HandlerRegistry.handlers.get(n);
        if (handler == null) {
            throw new RuntimeException(String.format((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), n));
        }
        try {
            return handler.dispatch(n, n2, n3, s, o);
        }
        catch (final Throwable t) {
            throw new RuntimeException(t);
        }
    }
}
