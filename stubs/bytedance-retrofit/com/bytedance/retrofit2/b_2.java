package com.bytedance.retrofit2;

import com.bytedance.retrofit2.b.c_2;

/**
 * Stand-in for the maker's retrofit fork (not served): a call (Kotlin code also names it Call).
 * a()/execute() runs it on the calling thread and returns the answer or throws; a(callback)/
 * enqueue(callback) runs it on a background thread and reports on the main thread; g() the
 * request as built from the service method (before the interceptors). A call runs once.
 */
public interface b_2<T> {
    v<T> a() throws Exception;

    void a(e<T> callback);

    c_2 g();

    v<T> execute() throws Exception;

    void enqueue(e<T> callback);

    /** A new call of the same request (a call runs once; its copy may run again). */
    default b_2<T> d() {
        throw new UnsupportedOperationException("this call can't be repeated");
    }

    /** Cancels the call: a request still on the wire is dropped (nothing happens once it ended). */
    default void b() {
    }
}
