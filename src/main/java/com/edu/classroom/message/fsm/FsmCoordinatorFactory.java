/*
 * Assembles an FsmFieldStore: it is constructed with a MessageDispatcher and a string-keyed map of
 * FsmFieldDecoder, then FsmCoordinatorInjector sets its message repository and room id fields. All
 * four providers are captured by create() and consulted on every get(), so each call returns a
 * separately built store.
 */
package com.edu.classroom.message.fsm;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.repo.MessageRepository;
import dagger.internal.Factory;
import java.util.Map;
import javax.inject.Provider;

public final class FsmCoordinatorFactory implements Factory<FsmFieldStore> {
    private final Provider<MessageDispatcher> messageProvider;

    private final Provider<Map<String, FsmFieldDecoder<?, ?>>> decodersProvider;

    private final Provider<MessageRepository> repositoryProvider;

    private final Provider<String> nameProvider;

    public FsmCoordinatorFactory(Provider<MessageDispatcher> messageProvider, Provider<Map<String, FsmFieldDecoder<?, ?>>> decodersProvider, Provider<MessageRepository> repositoryProvider, Provider<String> nameProvider) {
        this.messageProvider = messageProvider;
        this.decodersProvider = decodersProvider;
        this.repositoryProvider = repositoryProvider;
        this.nameProvider = nameProvider;
    }

    @Override
    public FsmFieldStore get() {
        // Construction must come first because the injectors write into fields of an existing
        // instance; the constructor therefore runs before this factory sets messageRepo and
        // roomId.
        FsmFieldStore instance = newInstance(this.messageProvider.get(), this.decodersProvider.get());
        FsmCoordinatorInjector.injectRepository(instance, this.repositoryProvider.get());
        // The name provider supplies the room id string, which is stored in roomId as given.
        FsmCoordinatorInjector.injectName(instance, this.nameProvider.get());
        return instance;
    }

    public static FsmFieldStore newInstance(MessageDispatcher messageDispatcher, Map<String, FsmFieldDecoder<?, ?>> seed) {
        return new FsmFieldStore(messageDispatcher, seed);
    }

    public static FsmCoordinatorFactory create(Provider<MessageDispatcher> messageProvider, Provider<Map<String, FsmFieldDecoder<?, ?>>> decodersProvider, Provider<MessageRepository> repositoryProvider, Provider<String> nameProvider) {
        return new FsmCoordinatorFactory(messageProvider, decodersProvider, repositoryProvider, nameProvider);
    }
}
