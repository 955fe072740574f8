/*
 * Creates a GroupStateManager around a MessageDispatcher and finishes it with FsmMachineInjector,
 * which fills in messageRepo and roomId. Like the user-state factory, it keeps three providers and
 * builds a separate, fully injected manager on each get() call.
 */
package com.edu.classroom.message.fsm;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.repo.MessageRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FsmMachineModelFactory implements Factory<GroupStateManager> {
    private final Provider<MessageDispatcher> messageProvider;

    private final Provider<MessageRepository> repositoryProvider;

    private final Provider<String> nameProvider;

    public FsmMachineModelFactory(Provider<MessageDispatcher> messageProvider, Provider<MessageRepository> repositoryProvider, Provider<String> nameProvider) {
        this.messageProvider = messageProvider;
        this.repositoryProvider = repositoryProvider;
        this.nameProvider = nameProvider;
    }

    @Override
    public GroupStateManager get() {
        // Construct first, inject second: the injector needs an existing instance, and the two
        // injections can come in either order because they set different fields.
        GroupStateManager instance = newInstance(this.messageProvider.get());
        FsmMachineInjector.injectRepository(instance, this.repositoryProvider.get());
        FsmMachineInjector.injectName(instance, this.nameProvider.get());
        return instance;
    }

    /**
     * Only the dispatcher is needed to construct; get() supplies the remaining fields.
     */
    public static GroupStateManager newInstance(MessageDispatcher gateway) {
        return new GroupStateManager(gateway);
    }

    public static FsmMachineModelFactory create(Provider<MessageDispatcher> messageProvider, Provider<MessageRepository> repositoryProvider, Provider<String> nameProvider) {
        return new FsmMachineModelFactory(messageProvider, repositoryProvider, nameProvider);
    }
}
