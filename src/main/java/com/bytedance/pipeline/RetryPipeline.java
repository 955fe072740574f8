/*
 * Passes its input unchanged to the rest of the chain, and repeats that call while shouldRetry
 * accepts the latest error. Errors wrapped in RealInterceptorChain.ChainException are unwrapped
 * before they are checked or rethrown. A first configuration argument of false turns retries off,
 * so the first error is rethrown.
 */
package com.bytedance.pipeline;

/**
 * 可重试的拦截器
 */
public abstract class RetryPipeline<IN, OUT> extends Pipeline<IN, OUT> {
    private IN value;
    private boolean retryEnabled = true;

    protected OUT getOutput() {
        // The unchecked cast does no conversion; the stored input is handed downstream as the
        // output type.
        return (OUT) value;
    }

    /**
     * 获取输入值
     */
    protected final IN getValue() {
        return value;
    }

    /**
     * 抛出异常后，是否执行下一次重试
     *
     * @param throwable 要抛出的异常
     * @return true 执行重试 false 抛出异常
     */
    protected abstract boolean shouldRetry(Throwable throwable);

    @Override
    protected void configure(Object... args) {
        super.configure(args);
        if (args != null && args.length > 0) {
            // args[0] must be a Boolean; a null value or another type fails here when it is
            // unboxed or cast.
            this.retryEnabled = (Boolean) args[0];
        }
    }

    @Override
    public final Object intercept(com.bytedance.pipeline.Chain<OUT> chain, IN input) throws Throwable {
        this.value = input;
        try {
            return chain.proceed(getOutput());
        } catch (RealInterceptorChain.ChainException e) {
            return retry(chain, input, e.getCause());
        } catch (Throwable throwable) {
            return retry(chain, input, throwable);
        }
    }

    private Object retry(com.bytedance.pipeline.Chain<OUT> chain, IN input, Throwable th) throws Throwable {
        // shouldRetry is evaluated before retryEnabled, so it still sees each error even when
        // retries are off.
        while (shouldRetry(th) && retryEnabled) {
            try {
                return chain.proceed(getOutput());
            } catch (RealInterceptorChain.ChainException e) {
                th = e.getCause();
            } catch (Throwable throwable) {
                th = throwable;
            }
        }
        // The most recent error is thrown, not the first one.
        throw th;
    }
}
