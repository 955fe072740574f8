/*
 * Dagger factory that builds a ClassVideoManager for a room id, then uses ChatRoomInjector to fill
 * its dispatcher, subscriber and repository fields and to call its subscribe step. Each provide
 * call makes a new manager and reads each of the four providers once.
 */
package com.edu.classroom.classvideo;

import com.edu.classroom.classvideo.api.repo.ClassVideoRepository;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ChatRoomFactory implements Factory {
    private final Provider<String> roomIdProvider;

    private final Provider<MessageDispatcher> messageProvider;

    private final Provider<MultiFieldSubscriber> fsmProvider;

    private final Provider<ClassVideoRepository> repoProvider;

    @Override
    public Object get() {
        return provide();
    }

    public ClassVideoManager provide() {
        // The room id is the only constructor argument; the other dependencies arrive as field
        // writes after construction.
        ClassVideoManager instance = newInstance(this.roomIdProvider.get());
        ChatRoomInjector.injectMessage(instance, this.messageProvider.get());
        ChatRoomInjector.injectFsm(instance, this.fsmProvider.get());
        ChatRoomInjector.injectRepo(instance, this.repoProvider.get());
        // Runs last, so subscribe runs only after the three fields are assigned; calling it
        // earlier would run it before they are set.
        ChatRoomInjector.injectSubscribe(instance);
        return instance;
    }

    /**
     * Returns a bare manager, with no fields injected and no subscription made.
     */
    public static ClassVideoManager newInstance(String roomId) {
        return new ClassVideoManager(roomId);
    }

    public ChatRoomFactory(Provider<String> roomIdProvider, Provider<MessageDispatcher> messageProvider,
                           Provider<MultiFieldSubscriber> fsmProvider, Provider<ClassVideoRepository> repoProvider) {
        this.roomIdProvider = roomIdProvider;
        this.messageProvider = messageProvider;
        this.fsmProvider = fsmProvider;
        this.repoProvider = repoProvider;
    }

    public static ChatRoomFactory create(Provider<String> roomIdProvider,
                                         Provider<MessageDispatcher> messageProvider, Provider<MultiFieldSubscriber> fsmProvider,
                                         Provider<ClassVideoRepository> repoProvider) {
        return new ChatRoomFactory(roomIdProvider, messageProvider, fsmProvider, repoProvider);
    }
}
