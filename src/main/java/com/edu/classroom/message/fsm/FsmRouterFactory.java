/*
 * Produces a PlaybackGroupStateManager from a PlayerListenerRegistry and a MessageDispatcher, then
 * sets its repository and room id through FsmMachineInjector. That injector accepts a
 * GroupStateManager, so this playback variant is a GroupStateManager and is finished exactly like
 * the one built by FsmMachineModelFactory. Each get() pulls fresh values from all four providers.
 */
package com.edu.classroom.message.fsm;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.repo.MessageRepository;
import com.edu.classroom.playback.PlayerListenerRegistry;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FsmRouterFactory implements Factory<PlaybackGroupStateManager> {
    private final Provider<PlayerListenerRegistry> playerListenerRegistryProvider;

    private final Provider<MessageDispatcher> messageProvider;

    private final Provider<MessageRepository> repositoryProvider;

    private final Provider<String> nameProvider;

    public FsmRouterFactory(Provider<PlayerListenerRegistry> playerListenerRegistryProvider, Provider<MessageDispatcher> messageProvider, Provider<MessageRepository> repositoryProvider, Provider<String> nameProvider) {
        this.playerListenerRegistryProvider = playerListenerRegistryProvider;
        this.messageProvider = messageProvider;
        this.repositoryProvider = repositoryProvider;
        this.nameProvider = nameProvider;
    }

    @Override
    public PlaybackGroupStateManager get() {
        // The registry comes first in the constructor, matching the order of create()'s arguments,
        // and the dispatcher follows.
        PlaybackGroupStateManager instance = newInstance(this.playerListenerRegistryProvider.get(), this.messageProvider.get());
        // These two calls run after construction, so the manager's constructor cannot depend on
        // this factory having set messageRepo or roomId.
        FsmMachineInjector.injectRepository(instance, this.repositoryProvider.get());
        FsmMachineInjector.injectName(instance, this.nameProvider.get());
        return instance;
    }

    public static PlaybackGroupStateManager newInstance(PlayerListenerRegistry owner, MessageDispatcher messageDispatcher) {
        return new PlaybackGroupStateManager(owner, messageDispatcher);
    }

    public static FsmRouterFactory create(Provider<PlayerListenerRegistry> playerListenerRegistryProvider, Provider<MessageDispatcher> messageProvider, Provider<MessageRepository> repositoryProvider, Provider<String> nameProvider) {
        return new FsmRouterFactory(playerListenerRegistryProvider, messageProvider, repositoryProvider, nameProvider);
    }
}
