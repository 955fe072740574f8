package com.edu.classroom.feedback

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.ClassroomTestRoom.await
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.inject.Provider

/**
 * The classroom's feedback service as its component makes it (FeedbackFactory) against the server
 * replacement: the problem types of the app are listed, and a submitted feedback reaches the
 * server with the room and the chosen problems.
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackJobTest {

    @Test
    fun theProblemTypesAreListedAndAFeedbackReachesTheServer() {
        val roomId = ClassroomTestRoom.start("feedback room")
        val types = ClassroomTestRoom.server.store().table("classroom_feedback_problem_type", "problem_type_id")
        types.remove { true } // the problem types of other tests' rooms
        val sound = types.insert(JsonObject().apply { addProperty("app_id", ClassroomConfig2.instance.appProperty.aid); addProperty("name", "no sound") })
        types.insert(JsonObject().apply { addProperty("app_id", 99); addProperty("name", "another app's") })
        val service = FeedbackFactory.create(Provider { roomId }).get()

        val list = await(service.getProblemList(true))
        assertEquals(listOf("no sound"), list.problem_type_list.map { it.type_name })

        val soundId = sound.get("problem_type_id").asInt
        val message = await(service.submitFeedback(listOf(soundId), "the teacher can't be heard"))
        val saved = ClassroomTestRoom.server.store().table("classroom_feedback", "feedback_id")
            .where { it.get("room_id").asString == roomId }
        assertEquals(1, saved.size)
        assertEquals("the teacher can't be heard", saved[0].get("problem_desc").asString)
        assertEquals(soundId.toLong(), saved[0].getAsJsonArray("problem_type_id_list")[0].asLong)
        assertEquals("feedback ${saved[0].get("feedback_id").asLong} received", message)
    }
}
