/*
 * Holds one course's download summary: its id, titles, cover, total lesson count, the per-lesson
 * LessonDownloadInfo list and two timestamps. Every field except courseId is mutable. update
 * changes fields in place and returns the same object, while deepCopy builds a separate instance.
 * The class declares no equals or hashCode, so two instances compare by identity.
 */
package com.bytedance.ep.m_video_lesson.download.bean

import com.bytedance.ep.m_video_lesson.utils.copyList
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CourseDownloadInfo(
        val courseId: Long,
        var title: String? = null,//课程表层名称
        var courseTitle: String? = null,//课程标题
        var cover: String? = null,
        // 课程总的课时数
        var totalLessonCount: Int,
        // 课程下的课时下载信息
        var lessonDownloadInfoList: List<LessonDownloadInfo>? = null,

        var createTime: Long,

        var expireTime: Long
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Returns a new instance with the same values. The lesson list goes through copyList instead
     * of being handed over as the same reference, and a null list stays null.
     */
    fun deepCopy(): CourseDownloadInfo {
        val result: PatchProxyResult = PatchProxy.proxy(
                arrayOfNulls(0),
                this, changeQuickRedirect, false, 18840
        )
        // When PatchProxy.proxy reports isSupported, its result is returned and the body below
        // does not run; the same check opens update and toString.
        if (result.isSupported) {
            return result.result as CourseDownloadInfo
        }
        return CourseDownloadInfo(
                courseId,
                title,
                courseTitle,
                cover,
                totalLessonCount,
                lessonDownloadInfoList?.copyList(),
                createTime,
                expireTime
        )
    }

    /**
     * A null argument means keep the current value, so no field can be cleared to null here. For
     * example, update(title = "A") changes only title and returns this same object, not a copy.
     */
    fun update(
        title: String? = null,
        courseTitle: String? = null,
        totalLessonCount: Int? = null,
        cover: String? = null,
        lessonDownloadInfoList: List<LessonDownloadInfo>? = null,
        createTime: Long? = null,
        expireTime: Long? = null
    ): CourseDownloadInfo {
        val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf(
                        title,
                        courseTitle,
                        totalLessonCount,
                        cover,
                        lessonDownloadInfoList,
                        createTime,
                        expireTime
                ),
                this, changeQuickRedirect, false, 18841
        )
        if (result.isSupported) {
            return result.result as CourseDownloadInfo
        }
        return apply {
            this.title = title ?: this.title
            this.courseTitle = courseTitle ?: this.courseTitle
            this.totalLessonCount = totalLessonCount ?: this.totalLessonCount
            this.cover = cover ?: this.cover
            this.lessonDownloadInfoList = lessonDownloadInfoList ?: this.lessonDownloadInfoList
            this.createTime = createTime ?: this.createTime
            this.expireTime = expireTime ?: this.expireTime
        }
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(
                arrayOfNulls(0),
                this, changeQuickRedirect, false, 18839
        )
        if (result.isSupported) {
            return result.result as String
        }
        return "CourseDownloadInfo(courseId=$courseId, title=$title, " +
                "courseTitle=$courseTitle, cover=$cover, " +
                "totalLessonCount=$totalLessonCount, " +
                "lessonDownloadInfoList=$lessonDownloadInfoList, " +
                "createTime=$createTime, expireTime=$expireTime)"
    }
}
