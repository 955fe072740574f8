package com.bytedance.retrofit2;

/**
 * Stand-in for the maker's retrofit fork (not served): the callback of a call (Kotlin code also
 * names it Callback), called on the main thread. onFailure gets the transport error, an HTTP
 * status outside 2xx (HttpResponseException) or a body that does not convert (gson's
 * JsonParseException).
 */
public interface e<T> {
    void onResponse(b_2<T> call, v<T> response);

    void onFailure(b_2<T> call, Throwable t);
}
