/*
 * Produces a RoomRepositoryImpl the same way ConfigRepoFactory produces its repository. The
 * ServiceCreator and name go in through the constructor, and the ClassroomConfigManager and
 * Android Context are then set as fields through RepoInjector. Each get() goes through
 * provideRepo, makes a new instance and reads all four providers again.
 */
package com.edu.classroom.room.repo;

import android.content.Context;
import com.edu.classroom.base.config2.ClassroomConfigManager;
import com.edu.classroom.base.network.ServiceCreator;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextRepoFactory implements Factory {
    private final Provider<ServiceCreator> networkProvider;

    private final Provider<String> nameProvider;

    private final Provider<ClassroomConfigManager> configProvider;

    private final Provider<Context> contextProvider;

    @Override
    public Object get() {
        return provideRepo();
    }

    public RoomRepositoryImpl provideRepo() {
        // The constructor receives only network and name. configManager and context are written
        // afterwards, so code in the RoomRepositoryImpl constructor runs before this factory has
        // set them.
        RoomRepositoryImpl instance = createRepo(networkProvider.get(), nameProvider.get());
        RepoInjector.injectConfig(instance, configProvider.get());
        RepoInjector.injectContext(instance, contextProvider.get());
        return instance;
    }

    public static RoomRepositoryImpl createRepo(ServiceCreator network, String name) {

        return new RoomRepositoryImpl(network, name);
    }

    /**
     * The static create method is the equivalent of this constructor and takes the providers in
     * the same order.
     */
    public ContextRepoFactory(Provider<ServiceCreator> networkProvider, Provider<String> nameProvider,
                              Provider<ClassroomConfigManager> configProvider,
                              Provider<Context> contextProvider) {
        this.networkProvider = networkProvider;
        this.nameProvider = nameProvider;
        this.configProvider = configProvider;
        this.contextProvider = contextProvider;
    }

    public static ContextRepoFactory create(Provider<ServiceCreator> networkProvider,
                    Provider<String> nameProvider, Provider<ClassroomConfigManager> configProvider,
                    Provider<Context> contextProvider) {
        return new ContextRepoFactory(networkProvider, nameProvider, configProvider, contextProvider);
    }
}
