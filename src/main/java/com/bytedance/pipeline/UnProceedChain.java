package com.bytedance.pipeline;

/**
 * Stands for a chain where code may be handed the chain but must not run it: proceed throws.
 */
public final class UnProceedChain<IN> implements Chain<IN> {

    public UnProceedChain(Chain<IN> chain) {
    }

    @Override
    public Object proceed(IN input) {
        throw new IllegalStateException("this chain can not proceed");
    }
}
