/*
 * Builds a PlaybackRoomRepoImpl by passing a ServiceCreator, a PlaybackInfoDao and a long interval
 * to its constructor, then sets its configManager through RepoConfigInjector. get() runs
 * provideRepo, which queries all four providers once per call and returns a new repository each
 * time.
 */
package com.edu.classroom.room.repo;

import com.edu.classroom.base.config2.ClassroomConfigManager;
import com.edu.classroom.base.network.ServiceCreator;
import com.edu.classroom.message.repo.dao.PlaybackInfoDao;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TimedRepoFactory implements Factory {
    private final Provider<ServiceCreator> networkProvider;

    private final Provider<PlaybackInfoDao> messageConfigProvider;

    private final Provider<Long> intervalProvider;

    private final Provider<ClassroomConfigManager> configProvider;

    @Override
    public Object get() {
        return provideRepo();
    }

    public PlaybackRoomRepoImpl provideRepo() {
        // intervalProvider yields a boxed Long that is unboxed for createRepo's long parameter. A
        // provider returning null therefore throws NullPointerException here, before any
        // repository exists.
        PlaybackRoomRepoImpl instance = createRepo(networkProvider.get(), messageConfigProvider.get(), intervalProvider.get());
        // Only configManager is field-injected, and only after construction, so the
        // PlaybackRoomRepoImpl constructor cannot see the config this factory supplies.
        RepoConfigInjector.injectConfig(instance, configProvider.get());
        return instance;
    }

    public static PlaybackRoomRepoImpl createRepo(ServiceCreator network,
            PlaybackInfoDao messageConfig, long interval) {

        return new PlaybackRoomRepoImpl(network, messageConfig, interval);
    }

    public TimedRepoFactory(Provider<ServiceCreator> networkProvider,
                            Provider<PlaybackInfoDao> messageConfigProvider, Provider<Long> intervalProvider,
                            Provider<ClassroomConfigManager> configProvider) {
        this.networkProvider = networkProvider;
        this.messageConfigProvider = messageConfigProvider;
        this.intervalProvider = intervalProvider;
        this.configProvider = configProvider;
    }

    public static TimedRepoFactory create(Provider<ServiceCreator> networkProvider,
                    Provider<PlaybackInfoDao> messageConfigProvider, Provider<Long> intervalProvider,
                    Provider<ClassroomConfigManager> configProvider) {
        return new TimedRepoFactory(networkProvider, messageConfigProvider, intervalProvider, configProvider);
    }
}
