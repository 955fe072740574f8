/*
 * Binds the speech engine to the room lifecycle: entering a room calls init and leaving calls
 * start. Each call runs synchronously before an already-completed Completable is returned, so room
 * flow never waits on the engine.
 */
package com.edu.classroom.asr

import android.content.Context
import com.edu.classroom.room.RoomLifecycleCallbacks
import com.edu.classroom.room.module.RoomInfoProvider
import io.reactivex.Completable
import javax.inject.Inject

class AsrRecognizer @Inject constructor(private val context: Context) : RoomLifecycleCallbacks {

    /**
     * Field-injected after construction, so it must be set before either room callback runs, or
     * the lateinit access throws.
     */
    @Inject lateinit var speechEngine: AsrEventHandler

    override fun onRoomEntered(result: RoomInfoProvider): Completable {
        speechEngine.init(context)
        return Completable.complete()
    }

    override fun onRoomExit(): Completable {
        speechEngine.start()
        return Completable.complete()
    }

}
