/*
 * Base class of every interceptor step. init binds the step to its chain, its parent pipeline, its
 * input and its listener, assigns an id, and only then calls configure with the step's arguments.
 * The notify methods forward lifecycle events to the listener and do nothing when no listener is
 * set. Subclasses implement intercept, which receives the chain to continue and the input.
 */
package com.bytedance.pipeline;

import com.bytedance.pipeline.listener.PipelineListener;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 拦截器基类
 */
public abstract class Pipeline<IN, OUT> {

    /**
     * 输入
     */
    IN input;
    /**
     * 输出
     */
    OUT output;
    /**
     * id
     */
    private long id;
    /**
     * 监听器
     */
    private PipelineListener listener;
    /**
     * 父拦截器
     */
    Pipeline parent;
    /**
     * 生成id
     */
    private static AtomicLong idCounter = new AtomicLong();
    private Chain chain;

    final void init(Chain chain, Pipeline pipeline, IN input, PipelineListener listener, Object[] args) {
        // The chain is stored wrapped in UnProceedChain; getChain and every listener callback
        // receive this wrapper, not the raw chain.
        this.chain = new UnProceedChain(chain);
        this.parent = pipeline;
        this.input = input;
        this.listener = listener;
        this.generateId();
        // configure runs last, so a subclass that overrides it already sees id, parent, input and
        // listener set.
        configure(args);
    }

    // 有父拦截器时沿用父拦截器的id，否则分配新的id
    private void generateId() {
        // A step with a parent reuses the parent's id, so nested steps report the same id as the
        // pipeline that owns them.
        if (parent != null) {
            id = parent.id;
            return;
        }
        id = idCounter.getAndIncrement();

        // getAndIncrement wraps to Long.MIN_VALUE after Long.MAX_VALUE, so a negative id means the
        // counter is exhausted.
        if (id < 0) {
            throw new RuntimeException("Pipeline ID use up!");
        }
    }

    protected Chain getChain() {
        return chain;
    }

    final void notifyError(Throwable e) {
        if (listener == null) {
            return;
        }
        listener.onPipelineError(chain, this, e);
    }

    final void notifyStart() {
        if (listener == null) {
            return;
        }
        listener.onPipelineStart(chain, this);
    }

    final void notifyChainError(Throwable e) {
        if (listener == null) {
            return;
        }
        listener.onChainError(chain, this, e);
    }

    final void notifyEnd() {
        if (listener == null) {
            return;
        }
        listener.onPipelineEnd(chain, this);
    }

    protected final void notifyException(Throwable throwable) {
        if (listener == null) {
            return;
        }
        listener.onPipelineException(chain, this, throwable);
    }

    final void notifyChainEnd() {
        if (listener == null) {
            return;
        }
        listener.onChainEnd(chain, this);
    }

    /**
     * 拦截器
     */
    public abstract Object intercept(com.bytedance.pipeline.Chain<OUT> chain, IN input) throws Throwable;

    /**
     * 配置信息
     *
     * @param args 动态配置的信息
     */
    protected void configure(Object... args) {
    }
}
