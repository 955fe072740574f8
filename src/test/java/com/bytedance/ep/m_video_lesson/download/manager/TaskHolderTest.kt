/*
 * Checks that a TaskHolder fed a mixed batch of download tasks through upsertAll indexes only the
 * tasks whose description splits into two numbers. It then reads them back by key, by task and by
 * iteration, and deletes one entry to show that a neighbour in the same course survives.
 */
package com.bytedance.ep.m_video_lesson.download.manager

import android.app.Application
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.download.DownloadVidTask
import com.ss.ttvideoengine.model.VideoModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The download manager finds a lesson's task by the "courseId:lessonId" its description holds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaskHolderTest {

    /**
     * Builds a bare download task whose description is the only part the holder reads; the video
     * model is empty and the resolution is fixed.
     */
    private fun task(description: String?) = DownloadVidTask(VideoModel(), Resolution.Standard).apply {
        taskDescription = description
    }

    @Test
    fun tasksAreIndexedByCourseAndLesson() {
        val holder = TaskHolder()
        val first = task("12:34")
        val second = task("12:35")
        val other = task("13:1")
        // a description that is no "course:lesson" pair keeps the task out
        holder.upsertAll(listOf(first, second, other, task("1:2:3"), task(null)))

        assertSame(first, holder.getTask(12L, 34L))
        assertEquals(Pair(13L, 1L), holder.resolveTaskKey(other))
        val seen = mutableListOf<Pair<Long, Long>>()
        holder.forEachTask { courseId, lessonId, _ -> seen += Pair(courseId, lessonId) }
        // Compared as a set because the test does not rely on the order of forEachTask. The three
        // keys show that the "1:2:3" and null descriptions were left out.
        assertEquals(setOf(Pair(12L, 34L), Pair(12L, 35L), Pair(13L, 1L)), seen.toSet())

        assertSame(first, holder.delete(12L, 34L))
        assertNull(holder.getTask(12L, 34L))
        assertSame(second, holder.getTask(12L, 35L))
    }
}
