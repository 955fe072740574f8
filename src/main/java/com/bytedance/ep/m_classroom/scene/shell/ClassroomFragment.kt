package com.bytedance.ep.m_classroom.scene.shell

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.bytedance.ep.m_classroom.scene.ClassType
import com.bytedance.ep.m_classroom.scene.live.ClassroomLiveFragment
import com.bytedance.ep.m_classroom.scene.playback.ClassroomPlaybackFragment
import com.bytedance.router.Router
import com.bytedance.router.SmartBundle
import com.edu.classroom.base.sdkmonitor.SdkMonitor
import com.edu.classroom.core.Scene
import com.edu.classroom.room.RoomEventListener
import edu.drariza.common.ClientType

abstract class ClassroomFragment(
    @LayoutRes layoutId: Int
) : Fragment(layoutId), ShellComponent {

    /**
     * Each delegate reads its key once, on first access, and keeps that value even if the
     * arguments change later; a missing string becomes "". requireArguments throws
     * IllegalStateException while arguments are null, so these must not be touched before
     * Builder.build has assigned them.
     */
    private val roomIdDelegate = lazy { requireArguments().getString("room_id") ?: "" }
    private val classTypeDelegate = lazy { requireArguments().getString("class_type") ?: "" }
    private val courseIdDelegate = lazy { requireArguments().getString("course_id") ?: "" }
    private val courseInfoDelegate = lazy { requireArguments().getString("course_info") ?: "" }
    private val lessonIdDelegate = lazy { requireArguments().getString("lesson_id") ?: "" }
    /**
     * A missing scene falls back to Scene.Live, but a name that matches no constant makes
     * Scene.valueOf throw IllegalArgumentException.
     */
    private val sceneDelegate = lazy {
        val value = requireArguments().getString("scene")
        Scene.valueOf(value ?: Scene.Live.name)
    }
    private val clientTypeDelegate = lazy {
        // An absent client_type yields the ClientTypeUnknown value before conversion.
        val param = requireArguments().getInt("client_type", ClientType.ClientTypeUnknown.value)
        ClientType.fromValue(param)
    }

    private val sourceDelegate = lazy { requireArguments().getString("source") ?: "" }

    private val tokenDelegate = lazy { requireArguments().getString("token") ?: "" }

    private val isPurchasedDelegate = lazy { smartArguments.getBoolean("is_purchased", false) }

    private val isK12Delegate = lazy { smartArguments.getBoolean("is_k12", false) }

    /**
     * The flag is stored as an int and only exactly 1 counts as enabled, so 0 or 2 both give
     * false; the same holds for the next two flags.
     */
    private val enableWatermarkDelegate = lazy { smartArguments.getInt("enable_watermark", 0) == 1 }
    private val enableForbiddenShotDelegate = lazy { smartArguments.getInt("enable_forbidshot", 0) == 1 }

    private val enableCopyRightStatementDelegate =
        lazy { smartArguments.getInt("enable_copyright_statement", 0) == 1 }

    private val orgNameDelegate = lazy { smartArguments.getString("org_name", "") }

    private val initTimeDelegate = lazy { requireArguments().getLong("init_time", 0L) }

    val scene by sceneDelegate

    val classType by classTypeDelegate

    val clientType by clientTypeDelegate

    val courseId by courseIdDelegate

    val courseInfo by courseInfoDelegate

    val enableCopyRightStatement by enableCopyRightStatementDelegate

    val enableForbiddenShot by enableForbiddenShotDelegate

    val enableWatermark by enableWatermarkDelegate

    val initTime by initTimeDelegate

    val lessonId by lessonIdDelegate

    val orgName: String by orgNameDelegate

    val roomId by roomIdDelegate

    /**
     * The getter is evaluated on every access from the current arguments; it is open so subclasses
     * can supply another bundle.
     */
    open val smartArguments: SmartBundle get() = Router.smartBundle(arguments)

    /**
     * Not taken from the arguments: it stays "" until assigned, and getCommonParams reads its
     * value at each call.
     */
    var teacherId: String = ""

    val source by sourceDelegate

    val token by tokenDelegate

    val isK12 by isK12Delegate

    val isPurchased by isPurchasedDelegate

    /**
     * Assigned by Builder.build right after the arguments.
     */
    var roomEventListener: RoomEventListener? = null

    /**
     * A new map is built on each call. course_info starts as "live" and is replaced only by a
     * non-empty courseInfo; for example, scene Playback with courseInfo "" gives course_type
     * "playback" and course_info "live". Scenes other than Live and Playback omit course_type.
     */
    override fun getCommonParams(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        map["room_id"] = roomId
        map["course_id"] = courseId
        map["lesson_id"] = lessonId
        map["teacher_id"] = teacherId
        map["class_type"] = classType
        map["course_info"] = "live"
        val courseType: String? = when (scene) {
            Scene.Live -> "live"
            Scene.Playback -> "playback"
            else -> null
        }
        courseType?.let {
            map["course_type"] = it
        }
        if (courseInfo.isNotEmpty()) {
            map["course_info"] = courseInfo
        }
        return map
    }

    override fun logParams(): Map<String, Any?> = getCommonParams()

    /**
     * roomId is fixed by the constructor; scene and clientType are lateinit and must be set before
     * build, while the other fields have defaults, with classType starting as
     * ClassType.Small.type.
     */
    class Builder(private val roomId: String) {

        private lateinit var scene: Scene

        private lateinit var clientType: ClientType

        private var initTime: Long = 0L

        private var extras: Bundle? = null

        private var roomEventListener: RoomEventListener? = null

        private var courseId: String = ""

        private var courseInfo: String = ""

        private var lessonId: String = ""

        private var classType: String = ClassType.Small.type

        private var token: String = ""

        private var source: String = ""

        fun setExtras(extras: Bundle?): Builder {
            this.extras = extras
            return this
        }

        fun setInitTime(initTime: Long): Builder {
            this.initTime = initTime
            return this
        }

        fun setScene(scene: Scene): Builder {
            this.scene = scene
            return this
        }

        fun setClientType(clientType: ClientType): Builder {
            this.clientType = clientType
            return this
        }

        fun setClassType(classType: String): Builder {
            this.classType = classType
            return this
        }

        fun setCourseId(courseId: String): Builder {
            this.courseId = courseId
            return this
        }

        fun setCourseInfo(courseInfo: String): Builder {
            this.courseInfo = courseInfo
            return this
        }

        fun setLessonId(lessonId: String): Builder {
            this.lessonId = lessonId
            return this
        }

        fun setToken(token: String): Builder {
            this.token = token
            return this
        }

        fun setSource(source: String): Builder {
            this.source = source
            return this
        }

        // Nothing is stored in the builder; the value goes to SdkMonitor at once, so it takes
        // effect even if build is never called.
        fun setEnterType(enterType: String): Builder {
            SdkMonitor.setEnterType(enterType)
            return this
        }

        fun setRoomEventListener2(roomEventListener: RoomEventListener): Builder {
            this.roomEventListener = roomEventListener
            return this
        }

        // Throws IllegalArgumentException when scene or clientType was never set.
        fun build(): Fragment {
            if (!this::scene.isInitialized) {
                throw IllegalArgumentException("scene is required.")
            }
            if (!this::clientType.isInitialized) {
                throw IllegalArgumentException("clientType is required")
            }
            // Runs before the bundle is filled, so an unsupported scene and client combination
            // throws without touching extras.
            val fragment = buildFragment()
            // The caller's extras Bundle is reused, not copied, so the keys below overwrite any of
            // the same name in it and the caller's Bundle is changed.
            val bundle = extras ?: Bundle()
            bundle.apply {
                putString("room_id", roomId)
                putString("class_type", classType)
                putString("course_id", courseId)
                putString("course_info", courseInfo)
                putString("lesson_id", lessonId)
                putInt("client_type", clientType.value)
                putString("scene", scene.name)
                putString("source", source)
                putString("token", token)
                putLong("init_time", initTime)
            }
            fragment.arguments = bundle
            fragment.roomEventListener = roomEventListener
            return fragment
        }

        private fun buildFragment(): ClassroomFragment {
            // Only a ClientTypeStudentNormal client is matched, in Live or Playback; for example,
            // Playback with ClientTypeUnknown reaches the else branch and throws.
            val fragment = when {
                scene == Scene.Live && clientType == ClientType.ClientTypeStudentNormal -> {
                    ClassroomLiveFragment()
                }
                scene == Scene.Playback && clientType == ClientType.ClientTypeStudentNormal -> {
                    ClassroomPlaybackFragment()
                }
                else -> throw IllegalArgumentException("there is no matchable ClassroomFragment")
            }
            return fragment
        }

    }
}
