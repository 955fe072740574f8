/*
 * Exercises the on-device store of downloaded courses through two models: CourseDownloadInfoModel
 * writes a course together with its lessons, and LessonDownloadInfoModel reads and updates those
 * lesson rows afterwards. One test checks a full round trip of a course, from write to delete. The
 * others seed a course first, then upsert the same lesson again. An upsert with an older
 * createTime leaves the stored receivedSize alone, and a newer one replaces it. An upsert whose
 * lesson info is null still takes the new progress but keeps the stored lesson's title.
 */
package com.bytedance.ep.m_video_lesson.download.model

import com.bytedance.ep.m_video_lesson.download.bean.CourseDownloadInfo
import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Downloaded lessons are kept on the device: the course, its lessons, their video and resolution. */
@RunWith(RobolectricTestRunner::class)
class CourseDownloadInfoModelTest {

    @Before
    fun setUp() {
    }

    @Test
    fun downloadedCourseIsKeptUntilDeleted() {
        val model = CourseDownloadInfoModel()
        // Only courseId 7, the third argument (read back as courseTitle) and the single lesson are
        // asserted below; the other arguments are not checked.
        val course = CourseDownloadInfo(7, "Algebra", "Algebra I", null, 12, listOf(lesson(7, 70, received = 50, created = 2000)), 1000, 9000)

        assertTrue(model.upsertCourseDownloadInfo(course))

        val saved = model.queryCourseDownloadInfoList()!!.single()
        assertEquals(7L, saved.courseId)
        assertEquals("Algebra I", saved.courseTitle)
        val lesson = saved.lessonDownloadInfoList!!.single()
        assertEquals(70L, lesson.lessonId)
        assertEquals(Resolution.High, lesson.resolution)
        // getVideoRefStr(2) reads the video id back from the stored VideoModel; "v70" is the
        // video_id the lesson helper wrote into its JSON, so the model survived storage intact.
        assertEquals("v70", lesson.videoModel.getVideoRefStr(2))
        assertEquals(50L, lesson.receivedSize)
        // A fresh LessonDownloadInfoModel finds the lesson, so the course upsert wrote the lesson
        // rows as well.
        assertEquals("lesson 70", LessonDownloadInfoModel().queryLesson(7, 70, null)?.title)

        assertTrue(model.deleteCourseDownloadInfo(7))
        // After deletion the list query gives null, not an empty list.
        assertNull(model.queryCourseDownloadInfoList())
    }

    @Test
    fun anOlderRecordDoesNotOverwriteANewerOne() {
        val lessons = LessonDownloadInfoModel()
        CourseDownloadInfoModel().upsertCourseDownloadInfo(
                CourseDownloadInfo(8, "Physics", "Physics", null, 3, listOf(lesson(8, 80, received = 50, created = 2000)), 1000, 9000))

        // createTime 1000 is older than the stored 2000, so receivedSize stays at 50 even though
        // the upsert reports success.
        assertTrue(lessons.upsertLessonDownloadInfo(lesson(8, 80, received = 10, created = 1000), null))
        assertEquals(50L, lessons.queryLessonDownloadInfos(8, null)!!.single().receivedSize)

        // createTime 3000 is newer than 2000, so receivedSize 90 replaces 50.
        assertTrue(lessons.upsertLessonDownloadInfo(lesson(8, 80, received = 90, created = 3000), null))
        assertEquals(90L, lessons.queryLessonDownloadInfos(8, null)!!.single().receivedSize)
    }

    @Test
    fun aRecordWithoutItsLessonKeepsTheStoredLesson() {
        val lessons = LessonDownloadInfoModel()
        CourseDownloadInfoModel().upsertCourseDownloadInfo(
                CourseDownloadInfo(9, "Chemistry", "Chemistry", null, 3, listOf(lesson(9, 90, received = 50, created = 2000)), 1000, 9000))

        // With its lesson info set to null the record still brings progress 70, but the title must
        // still come from the stored lesson.
        assertTrue(lessons.upsertLessonDownloadInfo(lesson(9, 90, received = 70, created = 3000).apply { lesson = null }, null))
        assertEquals(70L, lessons.queryLessonDownloadInfos(9, null)!!.single().receivedSize)
        assertEquals("lesson 90", lessons.queryLesson(9, 90, null)?.title)

        // The list variant is held to the same rule as the single upsert: newer progress 90 is
        // taken, and the stored title is kept.
        assertTrue(lessons.upsertLessonDownloadInfoList(listOf(lesson(9, 90, received = 90, created = 4000).apply { lesson = null }), null))
        assertEquals(90L, lessons.queryLessonDownloadInfos(9, null)!!.single().receivedSize)
        assertEquals("lesson 90", lessons.queryLesson(9, 90, null)?.title)
    }

    /**
     * Builds a lesson whose video JSON carries video_id "v<lessonId>" and one 480p entry of size
     * 100, with totalSize 100; only received and created vary between the tests.
     */
    private fun lesson(courseId: Long, lessonId: Long, received: Long, created: Long): LessonDownloadInfo {
        val video = VideoModel().apply {
            extractFields(JSONObject("""{"video_id":"v$lessonId","video_duration":60,
                "video_list":{"video_1":{"definition":"480p","main_url":"http://127.0.0.1/v.mp4","size":100}}}"""))
        }
        return LessonDownloadInfo(courseId, lessonId, LessonInfo(lessonId = lessonId, title = "lesson $lessonId"), 1,
                "lesson $lessonId", video, Resolution.High, receivedSize = received, totalSize = 100, createTime = created,
                lessonStatus = 1)
    }
}
