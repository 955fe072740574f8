/*
 * Builds RealInterceptorChain instances that start at index 0 over a read-only copy of the given
 * interceptor list. When no factory is given, a DefaultInterceptorFactory is used. createFromChain
 * derives a nested chain from a running one, as the branch dispatchers do, and the nested chain
 * inherits its parent's factory and bundle data.
 */
package com.bytedance.pipeline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 创建拦截器链
 */
public class ChainFactory {
    public static <IN> Chain<IN> create(List<Interceptor> interceptors,
                                        InterceptorFactory interceptorFactory) {
        return create(interceptors, interceptorFactory, null);
    }

    static <IN> Chain<IN> createFromChain(List<Interceptor> interceptors,
                                          Chain parentChain, Pipeline pipeline) {
        if (interceptors == null) {
            throw new IllegalArgumentException("interceptors == null !");
        }
        // The parent must be a RealInterceptorChain; any other Chain implementation fails here
        // with ClassCastException.
        RealInterceptorChain current = (RealInterceptorChain) parentChain;
        InterceptorFactory factory = current.mInterceptorFactory;
        if (factory == null) {
            factory = new InterceptorFactory.DefaultInterceptorFactory();
        }
        // The list is copied before it is wrapped, so later changes to the caller's list, such as
        // more interceptors added to a Branch, do not reach this chain.
        Chain chain = new RealInterceptorChain(Collections.unmodifiableList(new ArrayList<>(interceptors)),
                0, factory, pipeline);
        ((RealInterceptorChain) chain).setBundleData(current.getBundleData());
        return chain;
    }

    static <IN> Chain<IN> create(List<Interceptor> interceptors,
                                 InterceptorFactory interceptorFactory, Pipeline pipeline) {
        if (interceptors == null) {
            throw new IllegalArgumentException("interceptors == null !");
        }
        InterceptorFactory factory = interceptorFactory;
        if (factory == null) {
            factory = new InterceptorFactory.DefaultInterceptorFactory();
        }
        return new RealInterceptorChain(Collections.unmodifiableList(new ArrayList<>(interceptors)),
                0, factory, pipeline);
    }
}
