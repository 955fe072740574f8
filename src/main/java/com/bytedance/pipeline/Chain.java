package com.bytedance.pipeline;

/**
 * The rest of an interceptor chain: proceed runs the next interceptor on the input and returns
 * what the chain's end gave back.
 */
public interface Chain<IN> {
    Object proceed(IN input) throws Exception;
}
