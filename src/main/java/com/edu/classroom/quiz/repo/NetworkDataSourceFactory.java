/*
 * Builds a PlaybackQuizRepository from a ServiceCreator that a javax.inject Provider supplies,
 * behind Dagger's Factory interface. get() delegates to provideDataSource(), which hands the
 * provider's value to the static createDataSource.
 */
package com.edu.classroom.quiz.repo;

import com.edu.classroom.base.network.ServiceCreator;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NetworkDataSourceFactory implements Factory {
    private final Provider<ServiceCreator> networkProvider;

    @Override
    public Object get() {
        return provideDataSource();
    }

    public PlaybackQuizRepository provideDataSource() {
        // The provider is queried again on each call and nothing is cached here, so two get()
        // calls yield two distinct repositories.
        return createDataSource(networkProvider.get());
    }

    public NetworkDataSourceFactory(Provider<ServiceCreator> networkProvider) {

        this.networkProvider = networkProvider;
    }

    public static PlaybackQuizRepository createDataSource(ServiceCreator network) {

        return new PlaybackQuizRepository(network);
    }

    public static NetworkDataSourceFactory create(Provider<ServiceCreator> networkProvider) {
        return new NetworkDataSourceFactory(networkProvider);
    }
}
