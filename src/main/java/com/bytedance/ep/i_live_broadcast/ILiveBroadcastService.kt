/*
 * Service interface that initializes with the Application and enters a live room, optionally
 * reporting room events to a RoomListener.
 */
package com.bytedance.ep.i_live_broadcast

import android.app.Application
import android.content.Context

import com.bytedance.news.common.service.manager.IService
import com.drariza.scene.entry.RoomListener

import org.json.JSONException

interface ILiveBroadcastService : IService {
    /**
     * Because of this annotation, Java callers must catch or declare JSONException.
     */
    @Throws(JSONException::class)
    fun enterLiveBroadcastRoom(activity: Context, livePlane: String, roomListener: RoomListener?)
    fun init(application: Application)
}
