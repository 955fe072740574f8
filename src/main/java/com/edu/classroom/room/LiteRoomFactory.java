/*
 * Assembles a PlaybackRoomManager in two stages: the room id and ClientType go to its constructor
 * through createLiteRoom, then RoomMemberInjector assigns the repository, the two callback sets
 * and the RoomDataReporter to its fields. Six javax.inject Providers supply these values, and each
 * provideLiteRoom call reads every one of them once. get() returns that method's result, and no
 * instance is kept between calls.
 */
package com.edu.classroom.room;

import com.edu.classroom.room.repo.RoomRepo;
import com.edu.classroom.room.statistics.RoomDataReporter;
import dagger.internal.Factory;
import edu.drariza.common.ClientType;
import javax.inject.Provider;

import java.util.Set;

public final class LiteRoomFactory implements Factory {
    private final Provider<String> roomIdProvider;

    private final Provider<ClientType> clientTypeProvider;

    private final Provider<RoomRepo> repositoryProvider;

    private final Provider<Set<RoomLifecycleCallbacks>> itemsProvider;

    private final Provider<Set<RoomSyncCallbacks>> secondaryItemsProvider;

    private final Provider<RoomDataReporter> statisticsProvider;

    @Override
    public Object get() {
        return provideLiteRoom();
    }

    public PlaybackRoomManager provideLiteRoom() {
        // Construction comes first, so the four fields injected below are not yet assigned by this
        // factory while the PlaybackRoomManager constructor runs.
        PlaybackRoomManager instance = createLiteRoom(roomIdProvider.get(), clientTypeProvider.get());
        // RoomMemberInjector takes an AbsRoomManager, which PlaybackRoomManager must be for this
        // to compile; the two Set providers below feed roomLifecycleListener and
        // roomLifecyclePriorityListener.
        RoomMemberInjector.injectRepository(instance, repositoryProvider.get());
        RoomMemberInjector.injectItems(instance, itemsProvider.get());
        RoomMemberInjector.injectSecondaryItems(instance, secondaryItemsProvider.get());
        RoomMemberInjector.injectStatistics(instance, statisticsProvider.get());
        return instance;
    }

    public static PlaybackRoomManager createLiteRoom(String roomId, ClientType clientType) {

        return new PlaybackRoomManager(roomId, clientType);
    }

    public LiteRoomFactory(Provider<String> roomIdProvider, Provider<ClientType> clientTypeProvider,
                           Provider<RoomRepo> repositoryProvider, Provider<Set<RoomLifecycleCallbacks>> itemsProvider,
                           Provider<Set<RoomSyncCallbacks>> secondaryItemsProvider, Provider<RoomDataReporter> statisticsProvider) {
        this.roomIdProvider = roomIdProvider;
        this.clientTypeProvider = clientTypeProvider;
        this.repositoryProvider = repositoryProvider;
        this.itemsProvider = itemsProvider;
        this.secondaryItemsProvider = secondaryItemsProvider;
        this.statisticsProvider = statisticsProvider;
    }

    /**
     * Same as calling the constructor. Argument order matters, since the providers are matched by
     * position and the two Set providers differ only in element type.
     */
    public static LiteRoomFactory create(Provider<String> roomIdProvider,
                    Provider<ClientType> clientTypeProvider, Provider<RoomRepo> repositoryProvider,
                    Provider<Set<RoomLifecycleCallbacks>> itemsProvider,
                    Provider<Set<RoomSyncCallbacks>> secondaryItemsProvider,
                    Provider<RoomDataReporter> statisticsProvider) {
        return new LiteRoomFactory(roomIdProvider, clientTypeProvider, repositoryProvider, itemsProvider, secondaryItemsProvider, statisticsProvider); }
}
