/*
 * Dagger factory producing a fresh FsmSurveyManager per get call. The three providers are stored
 * at construction and resolved only inside provide, which hands their values to newInstance.
 * newInstance is static and takes the name, SurveyRepository and MultiFieldSubscriber directly.
 */
package com.edu.survey;

import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.survery.api.manager.SurveyRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SurveyStoreFactory implements Factory<FsmSurveyManager> {
    private final Provider<String> nameProvider;
    private final Provider<SurveyRepository> managerProvider;
    private final Provider<MultiFieldSubscriber> fsmProvider;

    @Override
    public FsmSurveyManager get() {
        return provide();
    }

    public FsmSurveyManager provide() {
        // Nothing is cached: a second get queries all three providers again and yields a distinct
        // FsmSurveyManager.
        return newInstance(this.nameProvider.get(), this.managerProvider.get(), this.fsmProvider.get());
    }

    public static SurveyStoreFactory create(Provider<String> nameProvider, Provider<SurveyRepository> managerProvider, Provider<MultiFieldSubscriber> fsmProvider) {
        return new SurveyStoreFactory(nameProvider, managerProvider, fsmProvider);
    }

    public static FsmSurveyManager newInstance(String name, SurveyRepository surveyRepository, MultiFieldSubscriber multiFieldSubscriber) {
        return new FsmSurveyManager(name, surveyRepository, multiFieldSubscriber);
    }

    public SurveyStoreFactory(Provider<String> nameProvider, Provider<SurveyRepository> managerProvider, Provider<MultiFieldSubscriber> fsmProvider) {
        this.nameProvider = nameProvider;
        this.managerProvider = managerProvider;
        this.fsmProvider = fsmProvider;
    }
}
