/*
 * Builds a VideoEntity from a LessonInfo whose video is landscape and whose blurred cover lists
 * two unusable urls before a valid one, then checks each field the entity takes from the lesson.
 */
package com.bytedance.ep.m_video.common

import android.app.Application
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.ImageUrl
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A lesson's video as the player takes it: duration in ms, orientation, the first valid cover. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoEntityTest {

    @Test
    fun aLessonBecomesTheVideoThePlayerTakes() {
        val lesson = LessonInfo(lessonId = 11L, title = "Fractions").apply {
            video = Video(uri = "v011", width = 1280, height = 720, duration = 12.3456).apply {
                // The empty string and "not a url" must be skipped, and the blurred cover wins
                // over coverImage even though that one is valid too.
                coverImageBlur = Image(urlList = listOf(ImageUrl(""), ImageUrl("not a url"), ImageUrl("https://img.test/blur.png")))
                coverImage = Image(urlList = listOf(ImageUrl("https://img.test/plain.png")))
            }
        }

        val entity = VideoEntity.fromLessonInfo(lesson)

        assertEquals(11L, entity.lessonId)
        assertEquals("Fractions", entity.videoTitle)
        assertEquals("v011", entity.videoUri)
        // 12.3456 seconds times 1000 is 12345.6, and 12345 is expected, so the conversion
        // truncates instead of rounding.
        assertEquals(12345L, entity.videoDuration)
        // 1280 wide by 720 high is not portrait.
        assertFalse(entity.isPortraitVideo)
        assertEquals("https://img.test/blur.png", entity.videoCoverUrl)
    }
}
