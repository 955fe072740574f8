package com.bytedance.pipeline.listener;

import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Pipeline;

/**
 * Told of each step's course. Error: the step itself threw; chain error: a later step failed.
 */
public interface PipelineListener {
    void onPipelineStart(Chain chain, Pipeline pipeline);

    void onPipelineEnd(Chain chain, Pipeline pipeline);

    void onPipelineError(Chain chain, Pipeline pipeline, Throwable throwable);

    void onChainError(Chain chain, Pipeline pipeline, Throwable throwable);

    void onChainEnd(Chain chain, Pipeline pipeline);

    void onPipelineException(Chain chain, Pipeline pipeline, Throwable throwable);
}
