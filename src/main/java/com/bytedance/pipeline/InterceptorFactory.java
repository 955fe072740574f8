package com.bytedance.pipeline;

import java.lang.reflect.Constructor;

/**
 * Makes the pipeline of each chain step, a new one each run.
 */
public interface InterceptorFactory {
    Pipeline create(Class<? extends Pipeline> pipelineClass) throws Exception;

    final class DefaultInterceptorFactory implements InterceptorFactory {
        @Override
        public Pipeline create(Class<? extends Pipeline> pipelineClass) throws Exception {
            Constructor<? extends Pipeline> constructor = pipelineClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        }
    }
}
