/*
 * Hands its input unchanged to the next pipeline stage and returns that stage's result, so it adds
 * a stage without altering any data.
 */
package com.bytedance.geckox.interceptors;

import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Pipeline;

public class PassThroughInterceptor extends Pipeline<Object, Object> {


    @Override
    protected void configure(Object... args) {
        super.configure(args);
    }

    @Override
    public Object intercept(Chain<Object> chain, Object input) throws Throwable {
        return chain.proceed(input);
    }
}
