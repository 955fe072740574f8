/*
 * Builds a LiveQuizRepository from a provided ServiceCreator, behind Dagger's Factory interface:
 * get() calls provideRepo(), which reads networkProvider once and passes the value to the static
 * createRepo.
 */
package com.edu.classroom.quiz.repo;

import com.edu.classroom.base.network.ServiceCreator;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NetworkRepoFactory implements Factory {
    private final Provider<ServiceCreator> networkProvider;

    @Override
    public Object get() {
        return provideRepo();
    }

    public LiveQuizRepository provideRepo() {
        return createRepo(networkProvider.get());
    }

    public NetworkRepoFactory(Provider<ServiceCreator> networkProvider) {

        this.networkProvider = networkProvider;
    }

    /**
     * Needs no factory instance or Provider; provideRepo routes through it, so a constructor
     * change touches only this line.
     */
    public static LiveQuizRepository createRepo(ServiceCreator network) {

        return new LiveQuizRepository(network);
    }

    public static NetworkRepoFactory create(Provider<ServiceCreator> networkProvider) {
        return new NetworkRepoFactory(networkProvider);
    }
}
