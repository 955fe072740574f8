package com.bytedance.pipeline;

/**
 * Ends a branch: its input is the branch's result, handed back to the chain the branch runs in.
 */
public final class TerminalInterceptor extends Pipeline<Object, Object> {
    @Override
    public Object intercept(Chain<Object> chain, Object input) {
        return input;
    }
}
