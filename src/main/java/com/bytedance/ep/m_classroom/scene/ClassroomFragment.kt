/*
 * Builds a classroom screen fragment for one room. Builder collects the room's ids, scene, client
 * type and options, picks a concrete subclass from the scene and client type, and copies every
 * collected value into the new fragment's protected fields. Subclasses read those fields, and
 * getLogParams packs the ids and class type into a map for logging. build works only after both
 * setScene and setClientType have been called; otherwise it throws.
 */
package com.bytedance.ep.m_classroom.scene

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bytedance.ep.m_classroom.scene.live.ClassroomLiveFragment
import com.bytedance.ep.m_classroom.scene.playback.ClassroomPlaybackFragment
import com.edu.classroom.core.Scene
import com.edu.classroom.room.RoomListener
import edu.drariza.room.ClientType

/**
 * Most fields are lateinit and are filled only by Builder.build, so reading one on an instance
 * created any other way throws UninitializedPropertyAccessException.
 */
internal abstract class ClassroomFragment(layoutId: Int) : Fragment(layoutId) {

    protected lateinit var roomId: String
    protected lateinit var courseId: String
    protected lateinit var lessonId: String
    protected var teacherId: String = ""
    protected lateinit var scene: Scene
    protected lateinit var clientType: ClientType
    protected lateinit var classType: String
    protected lateinit var source: String
    protected var listener: RoomListener? = null
    protected var needsReload = false
    protected lateinit var token: String

    /**
     * Returns a new mutable map with five entries. teacherId appears as an empty string unless it
     * was assigned, while the four lateinit fields must already be set or this call throws.
     */
    fun getLogParams(): Map<String, Any?> {
        return mutableMapOf(Pair("room_id", roomId), Pair("course_id", courseId),
            Pair("lesson_id", lessonId), Pair("teacher_id", teacherId), Pair("class_type", classType))
    }

    // View lookup cache, cleared when the view is destroyed
    private var cache: HashMap<*, *>? = null

    /**
     * The superclass n0 runs first, and then the cached lookups are dropped.
     */
    override fun n0() {
        super.n0()
        clearCache()
    }

    fun clearCache() {
        cache?.clear()
    }

    /**
     * Only roomId is fixed at construction. Each setter returns this Builder so calls can be
     * chained, and unset optional values default to empty strings, false, null or the small class
     * type.
     */
    internal class Builder constructor(private val roomId: String) {
        private lateinit var scene: Scene
        private lateinit var clientType: ClientType
        private var classType = ClassType.Small.type
        private var needsReload: Boolean = false
        private var courseId: String = ""
        private var lessonId: String = ""
        private var listener: RoomListener? = null
        private var source: String = ""
        private var token: String = ""
        private var extras: Bundle? = null

        /**
         * require throws IllegalArgumentException with the given message when scene or clientType
         * was never set.
         */
        fun build(): Fragment {
            require(::scene.isInitialized) { "scene is required." }
            require(::clientType.isInitialized) { "clientType is required" }

            return createFragment().apply {
                this.roomId = this@Builder.roomId
                this.scene = this@Builder.scene
                this.clientType = this@Builder.clientType
                this.classType = this@Builder.classType
                this.courseId = this@Builder.courseId
                this.lessonId = this@Builder.lessonId
                this.source = this@Builder.source
                this.token = this@Builder.token
                this.needsReload = this@Builder.needsReload
                // A null extras becomes an empty Bundle, so arguments is never null after build.
                arguments = extras ?: Bundle()
                this.listener = this@Builder.listener
            }
        }

        /**
         * Only the student-normal client type is matched: Live yields the live subclass and
         * Playback the playback one. For example, Live with any other client type falls to else
         * and throws IllegalArgumentException.
         */
        private fun createFragment(): ClassroomFragment {
            return when {
                scene == Scene.Live && clientType == ClientType.ClientTypeStudentNormal -> ClassroomLiveFragment()
                scene == Scene.Playback && clientType == ClientType.ClientTypeStudentNormal -> ClassroomPlaybackFragment()
                else -> throw IllegalArgumentException("there is no matchable ClassroomFragment")
            }
        }

        fun setExtras(extras: Bundle?) = apply { this.extras = extras }

        fun setScene(scene: Scene) = apply { this.scene = scene }

        fun setListener(listener: RoomListener) = apply { this.listener = listener }

        fun setClientType(clientType: ClientType) = apply { this.clientType = clientType }

        fun setClassType(classType: String) = apply { this.classType = classType }

        fun setNeedsReload(needsReload: Boolean) = apply { this.needsReload = needsReload }

        fun setCourseId(courseId: String) = apply { this.courseId = courseId }

        fun setLessonId(lessonId: String) = apply { this.lessonId = lessonId }

        fun setSource(source: String) = apply { this.source = source }

        fun setToken(token: String) = apply { this.token = token }
    }
}
