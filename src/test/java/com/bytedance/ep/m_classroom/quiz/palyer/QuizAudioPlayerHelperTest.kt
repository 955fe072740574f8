/*
 * Plays quiz questions through QuizAudioPlayerHelper and records each state it reports to its
 * listener. A question without an ossKey reports nothing. A question with one reports 0 once it
 * starts and 2 when paused.
 */
package com.bytedance.ep.m_classroom.quiz.palyer

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A quiz question's audio: playing a question with audio starts the player once (state 0) and
 * pausing it is reported (state 2); a question without audio plays nothing.
 */
@RunWith(RobolectricTestRunner::class)
class QuizAudioPlayerHelperTest {
    @Test
    fun aQuestionsAudioStartsOnceAndPauses() {
        ClassroomTestRoom.start("Quiz audio")
        val states = mutableListOf<Int>()
        val helper = QuizAudioPlayerHelper()
        helper.setListener(object : QuizAudioPlayerHelper.AudioStateListener {
            override fun onAudioStateChange(state: Int) {
                states += state
            }
        })

        helper.playQuestion("1", QuizQuestionInfo().apply { questionId = "q0" })
        // This question has no ossKey, so no state is reported.
        assertEquals(emptyList<Int>(), states)

        val question = QuizQuestionInfo().apply {
            questionId = "q1"
            ossKey = "quiz/q1.mp3"
        }
        helper.playQuestion("1", question)
        // The start is reported asynchronously, so the test waits for the first state.
        idleUntil { states.isNotEmpty() }
        assertEquals(listOf(0), states)

        helper.pause()
        assertEquals(listOf(0, 2), states)
        // After the pause, isPlayed still returns false for q1.
        assertFalse(helper.isPlayed("q1"))
        helper.release()
    }
}
