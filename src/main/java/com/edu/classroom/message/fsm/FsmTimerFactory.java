/*
 * Creates a PlaybackMessageFsm from a PlayerListenerRegistry and a MessageDispatcher, then sets
 * its repository and room id with MessageMachineInjector. Those injector methods take a
 * UserStateManager, so PlaybackMessageFsm is a UserStateManager and receives the same
 * post-construction wiring that FsmMachineFactory gives the plain manager. Providers are kept from
 * create() and read on every get().
 */
package com.edu.classroom.message.fsm;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.repo.MessageRepository;
import com.edu.classroom.playback.PlayerListenerRegistry;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FsmTimerFactory implements Factory<PlaybackMessageFsm> {
    private final Provider<PlayerListenerRegistry> playerListenerRegistryProvider;

    private final Provider<MessageDispatcher> messageProvider;

    private final Provider<MessageRepository> repositoryProvider;

    private final Provider<String> nameProvider;

    public FsmTimerFactory(Provider<PlayerListenerRegistry> playerListenerRegistryProvider, Provider<MessageDispatcher> messageProvider, Provider<MessageRepository> repositoryProvider, Provider<String> nameProvider) {
        this.playerListenerRegistryProvider = playerListenerRegistryProvider;
        this.messageProvider = messageProvider;
        this.repositoryProvider = repositoryProvider;
        this.nameProvider = nameProvider;
    }

    @Override
    public PlaybackMessageFsm get() {
        // Arguments are evaluated left to right, so the registry provider is queried before the
        // dispatcher provider.
        PlaybackMessageFsm instance = newInstance(this.playerListenerRegistryProvider.get(), this.messageProvider.get());
        // Repository first, then name; each injection overwrites its field on the new instance, so
        // the manager's constructor sees neither value from this factory.
        MessageMachineInjector.injectRepository(instance, this.repositoryProvider.get());
        MessageMachineInjector.injectName(instance, this.nameProvider.get());
        return instance;
    }

    public static PlaybackMessageFsm newInstance(PlayerListenerRegistry owner, MessageDispatcher messageDispatcher) {
        return new PlaybackMessageFsm(owner, messageDispatcher);
    }

    public static FsmTimerFactory create(Provider<PlayerListenerRegistry> playerListenerRegistryProvider, Provider<MessageDispatcher> messageProvider, Provider<MessageRepository> repositoryProvider, Provider<String> nameProvider) {
        return new FsmTimerFactory(playerListenerRegistryProvider, messageProvider, repositoryProvider, nameProvider);
    }
}
