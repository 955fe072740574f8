/*
 * Implements both the stream controller and room handler contracts, but keeps only one piece of
 * changing state: a streaming flag that setStreamEnabled writes and isStreaming reads. The room
 * and quality callbacks either do nothing or forward to the inherited default implementations. The
 * stream update methods store nothing, so calling them does not change what this class reports.
 */
package com.edu.aperture

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.RtcStreamController
import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.rtc.api.RoomHandler
import com.edu.classroom.rtc.api.UserStream
import javax.inject.Inject

class RtcStreamRegistry @Inject constructor() : RtcStreamController, RoomHandler {
    override fun onRoomDestroyed() {
    }

    override fun onRoomJoined() {
    }

    override fun onStreamQualityChanged(roomId: String, stream: String?, audio_fraction_lost: Int, video_fraction_lost: Int, rtt: Int) {
        // Forwards to the inherited default implementation without adding any handling.
        super.onStreamQualityChanged(roomId, stream, audio_fraction_lost, video_fraction_lost, rtt)
    }

    override fun updateTeacherStream(teacherStream: UserStream, roomId: String) {
    }

    private val streamsByRoom: LiveData<HashMap<String, HashMap<String, UserStream>>> = MutableLiveData()
    override fun onRoomError(roomId: String, code: Int, extra: Int) {
        super.onRoomError(roomId, code, extra)
    }

    override fun onRoomNotify(roomId: String, stats: IClassroomOnerEngineHandler.RtcStats?) {
        super.onRoomNotify(roomId, stats)
    }

    override fun onStreamUpdated(roomId: String?, msg: String, param1: Int, param2: Int) {
        super.onStreamUpdated(roomId, msg, param1, param2)
    }

    override fun updateStreams(userStreams: List<UserStream>, roomId: String, reset: Boolean) {
    }

    override fun updateStreamById(userStream: UserStream, roomId: String) {
    }

    override fun updateExtStream(userStream: UserStream, roomId: String) {

    }

    override fun onUserStateChanged(roomId: String, userId: String?) {
        super.onUserStateChanged(roomId, userId)
    }


    override fun onUserLeft(roomId: String, userId: String?) {

    }

    override fun onUserJoined(roomId: String, userId: String?) {
    }

    /**
     * Starts as true, so isStreaming reports true until setStreamEnabled(false) is called.
     */
    private var autoSubscribe = true
    override fun isStreaming(): Boolean {
        return autoSubscribe
    }

    override fun setStreamEnabled(isEnable: Boolean) {
        // Only this flag changes; no stream is subscribed or unsubscribed here.
        autoSubscribe = isEnable
    }
}
