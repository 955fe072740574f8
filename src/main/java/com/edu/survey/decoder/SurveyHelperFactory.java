/*
 * Stateless Dagger factory with one shared instance, created lazily through a holder class, that
 * returns a new SurveyFsmFieldDecoder on every get.
 */
package com.edu.survey.decoder;

import dagger.internal.Factory;

public final class SurveyHelperFactory implements Factory<SurveyFsmFieldDecoder> {

    /**
     * The JVM initializes Holder once, on the first getInstance call.
     */
    private static final class Holder {
        private static final SurveyHelperFactory INSTANCE = new SurveyHelperFactory();
    }

    public static SurveyHelperFactory getInstance() {
        return Holder.INSTANCE;
    }

    public static SurveyFsmFieldDecoder newHelper() {
        return new SurveyFsmFieldDecoder();
    }

    public SurveyFsmFieldDecoder provide() {
        return newHelper();
    }

    @Override
    public SurveyFsmFieldDecoder get() {
        return provide();
    }
}
