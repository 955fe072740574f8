/*
 * Dagger factory that builds a new AltSurveyManager on each get or provide call from three
 * injected providers: a name string, a SurveyRepository and a MultiFieldSubscriber. create and the
 * public constructor only store the providers, and nothing is resolved until get. newInstance lets
 * callers build the manager directly from values they already have.
 */
package com.edu.survey;

import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.survery.api.manager.SurveyRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SurveyControllerFactory implements Factory<AltSurveyManager> {
    private final Provider<String> nameProvider;
    private final Provider<SurveyRepository> managerProvider;
    private final Provider<MultiFieldSubscriber> fsmProvider;

    @Override
    public AltSurveyManager get() {
        return provide();
    }

    public AltSurveyManager provide() {
        // Each provider is queried on every call, in the order name, repository, subscriber, so
        // results are never cached here.
        return newInstance(this.nameProvider.get(), this.managerProvider.get(), this.fsmProvider.get());
    }

    public static SurveyControllerFactory create(Provider<String> nameProvider, Provider<SurveyRepository> managerProvider, Provider<MultiFieldSubscriber> fsmProvider) {
        return new SurveyControllerFactory(nameProvider, managerProvider, fsmProvider);
    }

    public static AltSurveyManager newInstance(String name, SurveyRepository surveyRepository, MultiFieldSubscriber multiFieldSubscriber) {
        return new AltSurveyManager(name, surveyRepository, multiFieldSubscriber);
    }

    public SurveyControllerFactory(Provider<String> nameProvider, Provider<SurveyRepository> managerProvider, Provider<MultiFieldSubscriber> fsmProvider) {
        this.nameProvider = nameProvider;
        this.managerProvider = managerProvider;
        this.fsmProvider = fsmProvider;
    }
}
