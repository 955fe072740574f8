/*
 * Builds a PlaybackSyncFsm from a PlayerListenerRegistry, a MessageDispatcher and the string-keyed
 * FsmFieldDecoder map, then injects its message repository and room id. It reuses
 * FsmCoordinatorInjector, whose methods take an FsmFieldStore, so PlaybackSyncFsm is an
 * FsmFieldStore and carries those injected fields. Five providers are held from create(), and each
 * get() reads all of them to produce a new instance.
 */
package com.edu.classroom.message.fsm;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.repo.MessageRepository;
import com.edu.classroom.playback.PlayerListenerRegistry;
import dagger.internal.Factory;
import java.util.Map;
import javax.inject.Provider;

public final class FsmPipelineFactory implements Factory<PlaybackSyncFsm> {
    private final Provider<PlayerListenerRegistry> playerListenerRegistryProvider;

    private final Provider<MessageDispatcher> messageProvider;

    private final Provider<Map<String, FsmFieldDecoder<?, ?>>> decodersProvider;

    private final Provider<MessageRepository> repositoryProvider;

    private final Provider<String> nameProvider;

    public FsmPipelineFactory(Provider<PlayerListenerRegistry> playerListenerRegistryProvider, Provider<MessageDispatcher> messageProvider, Provider<Map<String, FsmFieldDecoder<?, ?>>> decodersProvider, Provider<MessageRepository> repositoryProvider, Provider<String> nameProvider) {
        this.playerListenerRegistryProvider = playerListenerRegistryProvider;
        this.messageProvider = messageProvider;
        this.decodersProvider = decodersProvider;
        this.repositoryProvider = repositoryProvider;
        this.nameProvider = nameProvider;
    }

    @Override
    public PlaybackSyncFsm get() {
        // Providers are read left to right: registry, dispatcher, decoders; the repository and
        // name providers are read only after construction completes.
        PlaybackSyncFsm instance = newInstance(this.playerListenerRegistryProvider.get(), this.messageProvider.get(), this.decodersProvider.get());
        // Because the injector writes the FsmFieldStore fields, these values land in the same
        // fields that a plain FsmFieldStore receives from FsmCoordinatorFactory.
        FsmCoordinatorInjector.injectRepository(instance, this.repositoryProvider.get());
        FsmCoordinatorInjector.injectName(instance, this.nameProvider.get());
        return instance;
    }

    public static PlaybackSyncFsm newInstance(PlayerListenerRegistry owner, MessageDispatcher messageDispatcher, Map<String, FsmFieldDecoder<?, ?>> seed) {
        return new PlaybackSyncFsm(owner, messageDispatcher, seed);
    }

    public static FsmPipelineFactory create(Provider<PlayerListenerRegistry> playerListenerRegistryProvider, Provider<MessageDispatcher> messageProvider, Provider<Map<String, FsmFieldDecoder<?, ?>>> decodersProvider, Provider<MessageRepository> repositoryProvider, Provider<String> nameProvider) {
        return new FsmPipelineFactory(playerListenerRegistryProvider, messageProvider, decodersProvider, repositoryProvider, nameProvider);
    }
}
