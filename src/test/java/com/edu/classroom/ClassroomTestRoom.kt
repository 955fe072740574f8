package com.edu.classroom

import android.content.Context
import android.os.Looper
import com.bytedance.ep.basebusiness.classroom.util.TokenTrialCache
import com.bytedance.ep.rpc_idl.model.ep.roomapi.TokenTrialResponse
import com.google.gson.JsonObject
import com.ss.android.common.applog.AppLog
import epserver.ApiServer
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The classroom as the app's start sets it up, against the server replacement on this machine;
 * and the waits for results that arrive on the main thread.
 */
object ClassroomTestRoom {
    const val USER_ID = "student-1"
    const val TEACHER_ID = "teacher-1"

    val server: ApiServer by lazy {
        ApiServer.start(0).also { System.setProperty("ep.server.url", it.url()) }
    }

    /**
     * Puts a room in the server's store and returns its id. The classroom SDK is the app's, set up
     * by its start (ClassroomInitializer); the user in the room is the one the token trial names,
     * as the classroom screen hands it on.
     */
    fun start(roomName: String): String {
        // A test of another sandbox (another graphics mode) may have pointed the JVM-wide setting
        // at its own server since: this sandbox's server is the one its rooms live in.
        System.setProperty("ep.server.url", server.url())
        TokenTrialCache.setTokenTrialResponse(TokenTrialResponse(userId = USER_ID))
        // the device as registered before: its ids kept where the log service keeps them
        val ids = RuntimeEnvironment.getApplication().getSharedPreferences(AppLog.PREFS, Context.MODE_PRIVATE)
        if (ids.getString("device_id", "").isNullOrEmpty()) {
            ids.edit().putString("device_id", "device-1").putString("install_id", "install-1").commit()
        }
        val room = JsonObject()
        room.addProperty("room_name", roomName)
        room.addProperty("teacher_id", TEACHER_ID)
        room.addProperty("teacher_name", "Ms. Lin")
        room.addProperty("status", 2)
        return server.store().table("classroom_room", "room_id").insert(room).get("room_id").asString
    }

    /** What the room's teacher does on the server: a protobuf call with the teacher's token. */
    fun teacherCall(path: String, body: ByteArray) {
        val request = Request.Builder().url(server.url() + path)
            .header("Classroom-Token", "user_id=$TEACHER_ID;room_id=;token=")
            .post(RequestBody.create(MediaType.get("application/x-protobuf"), body)).build()
        OkHttpClient().newCall(request).execute().use { check(it.code() == 200) { "HTTP ${it.code()}" } }
    }

    fun room(roomId: String): JsonObject = server.store().table("classroom_room", "room_id").get(roomId.toLong())

    /**
     * Runs the main looper, the clock moving on 50 ms a turn (so delayed work of the background
     * loopers, like the next poll, comes due), until the condition holds (60 s at most: a loaded
     * machine runs the server and the background work slowly).
     */
    fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    fun <T> await(single: Single<T>): T {
        val observer = single.test()
        idleUntil { observer.awaitTerminalEvent(10, TimeUnit.MILLISECONDS) }
        observer.assertNoErrors()
        return observer.values()[0]
    }

    fun await(completable: Completable) {
        val observer = completable.test()
        idleUntil { observer.awaitTerminalEvent(10, TimeUnit.MILLISECONDS) }
        observer.assertNoErrors()
    }
}
