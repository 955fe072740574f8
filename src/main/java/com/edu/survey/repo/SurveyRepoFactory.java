/*
 * One shared factory, created lazily through a holder class, whose every get builds a new
 * SurveyRepo with no parameters.
 */
package com.edu.survey.repo;

import dagger.internal.Factory;

public final class SurveyRepoFactory implements Factory<SurveyRepo> {

    private static final class Holder {
        private static final SurveyRepoFactory INSTANCE = new SurveyRepoFactory();
    }

    public static SurveyRepoFactory getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Static, so callers can obtain a SurveyRepo without the factory instance.
     */
    public static SurveyRepo newRepo() {
        return new SurveyRepo();
    }

    public SurveyRepo provide() {
        return newRepo();
    }

    @Override
    public SurveyRepo get() {
        return provide();
    }
}
