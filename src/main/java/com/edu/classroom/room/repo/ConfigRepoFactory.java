/*
 * Builds an AiRoomRepository in two steps: createRepo passes the ServiceCreator and name string to
 * its constructor, then RepoInjector sets configManager and context on the new object. get()
 * delegates to provideRepo, which reads each of the four providers once per call. Nothing is
 * reused between repositories beyond what the providers themselves share.
 */
package com.edu.classroom.room.repo;

import android.content.Context;
import com.edu.classroom.base.config2.ClassroomConfigManager;
import com.edu.classroom.base.network.ServiceCreator;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConfigRepoFactory implements Factory {
    private final Provider<ServiceCreator> networkProvider;

    private final Provider<String> nameProvider;

    private final Provider<ClassroomConfigManager> configProvider;

    private final Provider<Context> contextProvider;

    @Override
    public Object get() {
        return provideRepo();
    }

    public AiRoomRepository provideRepo() {
        AiRoomRepository instance = createRepo(networkProvider.get(), nameProvider.get());
        // RepoInjector's methods are declared for RoomRepositoryImpl, so this compiles only
        // because AiRoomRepository is a RoomRepositoryImpl. This factory leaves configManager and
        // context unassigned until these two lines run.
        RepoInjector.injectConfig(instance, configProvider.get());
        RepoInjector.injectContext(instance, contextProvider.get());
        return instance;
    }

    public static AiRoomRepository createRepo(ServiceCreator network, String name) {

        return new AiRoomRepository(network, name);
    }

    public ConfigRepoFactory(Provider<ServiceCreator> networkProvider, Provider<String> nameProvider,
                             Provider<ClassroomConfigManager> configProvider, Provider<Context> contextProvider) {
        this.networkProvider = networkProvider;
        this.nameProvider = nameProvider;
        this.configProvider = configProvider;
        this.contextProvider = contextProvider;
    }

    public static ConfigRepoFactory create(Provider<ServiceCreator> networkProvider,
                Provider<String> nameProvider, Provider<ClassroomConfigManager> configProvider,
                Provider<Context> contextProvider) {
        return new ConfigRepoFactory(networkProvider, nameProvider, configProvider, contextProvider);
    }
}
