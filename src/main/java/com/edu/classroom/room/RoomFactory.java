/*
 * Assembles a LiveRoomManager. createRoom passes the room id, ClientType, DispatcherProvider and
 * MultiFieldSubscriber to its constructor, then RoomMemberInjector assigns the repository, both
 * callback sets and the RoomDataReporter to its fields. Eight javax.inject Providers hold these
 * inputs, and provideRoom reads each of them once per call. get() returns its result. Compared
 * with LiteRoomFactory, only the two extra constructor inputs differ; the field injection steps
 * are the same.
 */
package com.edu.classroom.room;

import com.edu.classroom.message.DispatcherProvider;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.room.repo.RoomRepo;
import com.edu.classroom.room.statistics.RoomDataReporter;
import dagger.internal.Factory;
import edu.drariza.common.ClientType;
import javax.inject.Provider;

import java.util.Set;

public final class RoomFactory implements Factory {
    private final Provider<String> roomIdProvider;

    private final Provider<ClientType> clientTypeProvider;

    private final Provider<DispatcherProvider> messageCenterProvider;

    private final Provider<MultiFieldSubscriber> stateMachineProvider;

    private final Provider<RoomRepo> repositoryProvider;

    private final Provider<Set<RoomLifecycleCallbacks>> itemsProvider;

    private final Provider<Set<RoomSyncCallbacks>> secondaryItemsProvider;

    private final Provider<RoomDataReporter> statisticsProvider;

    @Override
    public Object get() {
        return provideRoom();
    }

    public LiveRoomManager provideRoom() {
        // Every provider is read once per call, here and in the lines below, so a provider that
        // creates a new value on each get() gives every room its own copy.
        LiveRoomManager instance = createRoom(roomIdProvider.get(), clientTypeProvider.get(), messageCenterProvider.get(), stateMachineProvider.get());
        // Field injection runs only after the constructor returns, so the LiveRoomManager
        // constructor cannot see the repo, the listener sets or statisticsManager as this factory
        // sets them.
        RoomMemberInjector.injectRepository(instance, repositoryProvider.get());
        RoomMemberInjector.injectItems(instance, itemsProvider.get());
        RoomMemberInjector.injectSecondaryItems(instance, secondaryItemsProvider.get());
        RoomMemberInjector.injectStatistics(instance, statisticsProvider.get());
        return instance;
    }

    /**
     * Static and free of provider access, so it can build a LiveRoomManager from ready values. It
     * injects no fields; those are left to the caller.
     */
    public static LiveRoomManager createRoom(String roomId, ClientType clientType,
            DispatcherProvider messageCenter, MultiFieldSubscriber stateMachine) {

        return new LiveRoomManager(roomId, clientType, messageCenter, stateMachine);
    }

    public RoomFactory(Provider<String> roomIdProvider, Provider<ClientType> clientTypeProvider,
                       Provider<DispatcherProvider> messageCenterProvider, Provider<MultiFieldSubscriber> stateMachineProvider,
                       Provider<RoomRepo> repositoryProvider, Provider<Set<RoomLifecycleCallbacks>> itemsProvider,
                       Provider<Set<RoomSyncCallbacks>> secondaryItemsProvider, Provider<RoomDataReporter> statisticsProvider) {
        this.roomIdProvider = roomIdProvider;
        this.clientTypeProvider = clientTypeProvider;
        this.messageCenterProvider = messageCenterProvider;
        this.stateMachineProvider = stateMachineProvider;
        this.repositoryProvider = repositoryProvider;
        this.itemsProvider = itemsProvider;
        this.secondaryItemsProvider = secondaryItemsProvider;
        this.statisticsProvider = statisticsProvider;
    }

    public static RoomFactory create(Provider<String> roomIdProvider,
                    Provider<ClientType> clientTypeProvider, Provider<DispatcherProvider> messageCenterProvider,
                    Provider<MultiFieldSubscriber> stateMachineProvider, Provider<RoomRepo> repositoryProvider,
                    Provider<Set<RoomLifecycleCallbacks>> itemsProvider,
                    Provider<Set<RoomSyncCallbacks>> secondaryItemsProvider,
                    Provider<RoomDataReporter> statisticsProvider) {
        return new RoomFactory(roomIdProvider, clientTypeProvider, messageCenterProvider, stateMachineProvider, repositoryProvider, itemsProvider, secondaryItemsProvider, statisticsProvider);
    }
}
