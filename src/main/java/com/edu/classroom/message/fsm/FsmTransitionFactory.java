/*
 * Builds a SpectatorStateManager from a MessageDispatcher and injects only its message repository,
 * through FsmTransitionInjector. Unlike the other state-manager factories here, it takes no name
 * provider, so this factory sets no room id on the manager.
 */
package com.edu.classroom.message.fsm;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.repo.MessageRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FsmTransitionFactory implements Factory<SpectatorStateManager> {
    private final Provider<MessageDispatcher> messageProvider;

    private final Provider<MessageRepository> repositoryProvider;

    public FsmTransitionFactory(Provider<MessageDispatcher> messageProvider, Provider<MessageRepository> repositoryProvider) {
        this.messageProvider = messageProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public SpectatorStateManager get() {
        // Construct with the dispatcher, then assign messageRepo; each get() returns a new manager
        // built from fresh provider values.
        SpectatorStateManager instance = newInstance(this.messageProvider.get());
        FsmTransitionInjector.injectRepository(instance, this.repositoryProvider.get());
        return instance;
    }

    public static SpectatorStateManager newInstance(MessageDispatcher gateway) {
        return new SpectatorStateManager(gateway);
    }

    public static FsmTransitionFactory create(Provider<MessageDispatcher> messageProvider, Provider<MessageRepository> repositoryProvider) {
        return new FsmTransitionFactory(messageProvider, repositoryProvider);
    }
}
