/*
 * Mutable model for one floating-view entry: visibility flags, text, media and share URLs, lesson
 * and course references, and progress. It implements the util FloatData interface, imported here
 * under an alias because the names clash. Each of the six String setters first asks PatchProxy;
 * when the proxy reports isSupported, the assignment is skipped and the old value is kept.
 */
package com.bytedance.ep.basebusiness.floatview

import com.bytedance.ep.basebusiness.floatview.util.FloatData as IFloatData
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class FloatData : IFloatData {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    var isVisible: Boolean = false

    var isPinned: Boolean = false

    var autoHide: Boolean = false

    /**
     * With an active patch, name = "x" leaves name at its previous value. Without one, the field
     * takes "x" as usual.
     */
    var name: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, quickRedirect, false, 845).isSupported) {
                return
            }
            field = value
        }

    var subtitle: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, quickRedirect, false, 843).isSupported) {
                return
            }
            field = value
        }

    var position: Int = -1

    var tag: String? = null

    /**
     * Both references are nullable and start as null until a caller assigns them.
     */
    var lessonInfo: LessonInfo? = null

    var courseInfo: CourseInfo? = null

    var progress: Int = 0

    /**
     * Starts as an empty string rather than null, so readers get a non-null value before any
     * assignment, as do the other String fields here.
     */
    var coverUrl: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, quickRedirect, false, 840).isSupported) {
                return
            }
            field = value
        }

    var videoUrl: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, quickRedirect, false, 842).isSupported) {
                return
            }
            field = value
        }

    var shareUrl: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, quickRedirect, false, 841).isSupported) {
                return
            }
            field = value
        }

    var imageUrl: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, quickRedirect, false, 844).isSupported) {
                return
            }
            field = value
        }
}
