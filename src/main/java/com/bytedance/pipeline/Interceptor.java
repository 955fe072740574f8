/*
 * Describes one pipeline step: the Pipeline subclass to run, an optional listener, and
 * configuration arguments. Instances are made only through InterceptorBuilder, whose setters
 * return the builder for chaining and reject a null class or null args. build copies the builder's
 * fields into a new Interceptor and fails if no class was set.
 */
package com.bytedance.pipeline;

import com.bytedance.pipeline.listener.PipelineListener;

public final class Interceptor {
    /**
     * Package-private so that BranchPipeline.endsWithTerminal can read it directly.
     */
    Class<? extends Pipeline> interceptorClass;
    private PipelineListener listener;
    private Object[] args;

    Class<? extends Pipeline> getInterceptorClass() {
        return interceptorClass;
    }

    PipelineListener getListener() {
        return listener;
    }

    Object[] getArgs() {
        return args;
    }

    private Interceptor(InterceptorBuilder builder) {
        this.interceptorClass = builder.interceptorClass;
        this.listener = builder.listener;
        this.args = builder.args;
        // build can be called without setInterceptorClass, and that alone would leave the class
        // null, so the check is repeated here.
        if (interceptorClass == null) {
            throw new IllegalArgumentException("Interceptor class == null");
        }
    }

    public static final class InterceptorBuilder {
        private Class<? extends Pipeline> interceptorClass;
        private PipelineListener listener;
        private Object[] args;

        private InterceptorBuilder() {
        }

        public static InterceptorBuilder newBuilder() {
            return new InterceptorBuilder();
        }

        public Interceptor build() {
            return new Interceptor(this);
        }

        public InterceptorBuilder setListener(PipelineListener listener) {
            this.listener = listener;
            return this;
        }

        public InterceptorBuilder setInterceptorClass(Class<? extends Pipeline> interceptorClass) {
            if (interceptorClass == null) {
                throw new IllegalArgumentException("interceptor class == null");
            }
            this.interceptorClass = interceptorClass;
            return this;
        }

        public InterceptorBuilder setArgs(Object... args) {
            if (args == null) {
                throw new IllegalArgumentException("args == null");
            }
            // The array is stored without copying; through varargs, a call such as setArgs(map)
            // stores a one-element array.
            this.args = args;
            return this;
        }
    }
}
