/*
 * Passes the room's group state on to every registered listener. Values arrive by two paths: the
 * room info when the room is entered, and later updates to the "full_data" field subscribed at
 * construction. Null values are dropped, and room exit does nothing.
 */
package com.edu.classroom.tools.grouping

import com.edu.classroom.message.fsm.RoomStateObserver
import com.edu.classroom.room.module.LiveRoomInfo
import com.edu.classroom.room.module.RoomInfoProvider
import edu.drariza.common.GroupState
import io.reactivex.Completable
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject

internal class GroupingManagerImpl @Inject constructor(
    groupStateManager: RoomStateObserver
) : GroupingService {

    private var groupState: GroupState? = null

    companion object

    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a listener added or removed during a
     * notification does not break the loop.
     */
    private val listeners = CopyOnWriteArrayList<GroupStateListener>()

    init {
        groupStateManager.subscribeSingle<GroupState>("GroupingManager", "full_data") {
            it?.let {
                listeners.forEach { listener ->
                    listener.onGroupStateChanged(it)
                }
            }
        }
    }

    override fun onRoomExit() = Completable.fromAction {}

    override fun onRoomEntered(result: RoomInfoProvider): Completable {
        // Assumes the provider is a LiveRoomInfo; any other type throws here. With no group state,
        // entry completes without setting groupState or notifying anyone.
        val info = (result as LiveRoomInfo).groupState ?: return Completable.complete()
        groupState = info
        listeners.forEach {
            it.onGroupStateChanged(info)
        }
        return Completable.complete()
    }
}
