/*
 * Dispatches lesson download events on the main thread to a fixed set of observers. A message's
 * what code picks the event (1 start, 2 pause, 3 finish), and its obj carries the
 * LessonDownloadInfo. Each observer whose courseId and lessonId filters match that info gets the
 * matching callback. A null filter matches any value, so an observer with both ids null hears
 * every lesson.
 */
package com.bytedance.ep.m_video_lesson.download.manager

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo

/**
 * Bound to the main looper, so observer callbacks run on the UI thread whichever thread sent the
 * message. Any what value other than 1, 2 or 3 is ignored.
 */
internal class LessonDownloadHandler(private val listenerLessons: Set<LessonDownloadObserver>) :
    Handler(Looper.getMainLooper()) {

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            // download started
            1 -> {
                // Senders must put a LessonDownloadInfo in obj for codes 1 to 3; the unchecked
                // cast throws on the main thread otherwise.
                val lessonDownloadInfo = msg.obj as LessonDownloadInfo
                for (observer in listenerLessons) {
                    // Filter example: an observer with courseId 5 and lessonId null receives
                    // events for every lesson of course 5 and none for course 6.
                    if ((observer.courseId == null || observer.courseId == lessonDownloadInfo.courseId) &&
                        (observer.lessonId == null || observer.lessonId == lessonDownloadInfo.lessonId)
                    ) {
                        observer.onStart(lessonDownloadInfo)
                    }
                }
            }

            // download paused
            2 -> {
                val lessonDownloadInfo = msg.obj as LessonDownloadInfo
                for (observer in listenerLessons) {
                    if ((observer.courseId == null || observer.courseId == lessonDownloadInfo.courseId) &&
                        (observer.lessonId == null || observer.lessonId == lessonDownloadInfo.lessonId)
                    ) {
                        observer.onPause(lessonDownloadInfo)
                    }
                }
            }

            // download finished
            3 -> {
                val lessonDownloadInfo = msg.obj as LessonDownloadInfo
                for (observer in listenerLessons) {
                    if ((observer.courseId == null || observer.courseId == lessonDownloadInfo.courseId) &&
                        (observer.lessonId == null || observer.lessonId == lessonDownloadInfo.lessonId)
                    ) {
                        observer.onFinish(lessonDownloadInfo)
                    }
                }
            }
        }
    }
}
