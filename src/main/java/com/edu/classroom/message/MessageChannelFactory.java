/*
 * Builds a PlaybackMessageManager in two steps: the constructor takes a MessageDispatcher and a
 * PlaybackController, then MessageChannelInjector sets a PlayerListenerRegistry field. The three
 * providers are stored at creation and read on each get() call, so every call assembles a new,
 * fully wired manager.
 */
package com.edu.classroom.message;

import com.edu.classroom.message.repo.PlaybackController;
import com.edu.classroom.playback.PlayerListenerRegistry;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessageChannelFactory implements Factory<PlaybackMessageManager> {

    private final Provider<MessageDispatcher> storeProvider;

    private final Provider<PlaybackController> remoteRepositoryProvider;

    private final Provider<PlayerListenerRegistry> sourceProvider;

    public MessageChannelFactory(Provider<MessageDispatcher> storeProvider, Provider<PlaybackController> remoteRepositoryProvider, Provider<PlayerListenerRegistry> sourceProvider) {
        this.storeProvider = storeProvider;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
        this.sourceProvider = sourceProvider;
    }

    @Override
    public PlaybackMessageManager get() {
        // The registry is not a constructor argument, and this factory sets syncPlayStatusManager
        // only on the next line, so the manager's constructor must not depend on that field.
        PlaybackMessageManager messageProcessor2 = newInstance(this.storeProvider.get(), this.remoteRepositoryProvider.get());
        MessageChannelInjector.injectSource(messageProcessor2, this.sourceProvider.get());
        return messageProcessor2;
    }

    public static PlaybackMessageManager newInstance(MessageDispatcher gateway, PlaybackController remoteRepository) {
        return new PlaybackMessageManager(gateway, remoteRepository);
    }

    public static MessageChannelFactory create(Provider<MessageDispatcher> storeProvider, Provider<PlaybackController> remoteRepositoryProvider, Provider<PlayerListenerRegistry> sourceProvider) {
        return new MessageChannelFactory(storeProvider, remoteRepositoryProvider, sourceProvider);
    }
}
