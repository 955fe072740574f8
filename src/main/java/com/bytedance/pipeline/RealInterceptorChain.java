package com.bytedance.pipeline;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the interceptor at index and hands it the chain of the ones after it. Past the last one,
 * proceed returns its input. A failure comes out as a ChainException holding its cause.
 */
final class RealInterceptorChain<IN> implements Chain<IN> {
    private final List<Interceptor> interceptors;
    private final int index;
    final InterceptorFactory mInterceptorFactory;
    private final Pipeline parent;
    private Map<String, Object> bundleData = new HashMap<>();

    RealInterceptorChain(List<Interceptor> interceptors, int index, InterceptorFactory factory, Pipeline parent) {
        this.interceptors = interceptors;
        this.index = index;
        this.mInterceptorFactory = factory;
        this.parent = parent;
    }

    /**
     * Data the steps of one run share; a branch's chain shares its parent's.
     */
    Map<String, Object> getBundleData() {
        return bundleData;
    }

    void setBundleData(Map<String, Object> bundleData) {
        this.bundleData = bundleData;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object proceed(IN input) throws Exception {
        if (index >= interceptors.size()) {
            return input;
        }
        Interceptor interceptor = interceptors.get(index);
        Pipeline pipeline = mInterceptorFactory.create(interceptor.getInterceptorClass());
        RealInterceptorChain next = new RealInterceptorChain(interceptors, index + 1, mInterceptorFactory, parent);
        next.bundleData = bundleData;
        pipeline.init(next, parent, input, interceptor.getListener(), interceptor.getArgs());
        pipeline.notifyStart();
        Object result;
        try {
            result = pipeline.intercept(next, input);
        } catch (ChainException e) {
            // a step after this one failed
            pipeline.notifyChainError(e.getCause());
            throw e;
        } catch (Throwable t) {
            pipeline.notifyError(t);
            throw new ChainException(t);
        }
        pipeline.output = result;
        pipeline.notifyEnd();
        if (index == interceptors.size() - 1) {
            pipeline.notifyChainEnd();
        }
        return result;
    }

    public static final class ChainException extends Exception {
        ChainException(Throwable cause) {
            super(cause);
        }
    }
}
