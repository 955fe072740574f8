/*
 * Builds a UserStateManager from a MessageDispatcher, then uses MessageMachineInjector to set its
 * repository and room id fields. Providers for all three dependencies are stored when the factory
 * is created and read again on every get(), producing a new manager each time.
 */
package com.edu.classroom.message.fsm;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.repo.MessageRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FsmMachineFactory implements Factory<UserStateManager> {
    private final Provider<MessageDispatcher> messageProvider;

    private final Provider<MessageRepository> repositoryProvider;

    private final Provider<String> nameProvider;

    public FsmMachineFactory(Provider<MessageDispatcher> messageProvider, Provider<MessageRepository> repositoryProvider, Provider<String> nameProvider) {
        this.messageProvider = messageProvider;
        this.repositoryProvider = repositoryProvider;
        this.nameProvider = nameProvider;
    }

    @Override
    public UserStateManager get() {
        // The dispatcher is the only constructor input; the repository and room id arrive
        // afterward, so code inside the constructor cannot see them set by this factory.
        UserStateManager instance = newInstance(this.messageProvider.get());
        MessageMachineInjector.injectRepository(instance, this.repositoryProvider.get());
        MessageMachineInjector.injectName(instance, this.nameProvider.get());
        return instance;
    }

    public static UserStateManager newInstance(MessageDispatcher gateway) {
        // UserStateManager 内部持有 MessageDispatcher
        return new UserStateManager(gateway);
    }

    public static FsmMachineFactory create(Provider<MessageDispatcher> messageProvider, Provider<MessageRepository> repositoryProvider, Provider<String> nameProvider) {
        return new FsmMachineFactory(messageProvider, repositoryProvider, nameProvider);
    }
}
