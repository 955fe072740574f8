/*
 * Builds one JSON record per call describing an object, the class and method that reported it, and
 * event-specific details, then writes that record as a single info line under the OnCallLogger
 * tag. Every public method follows the same steps: create a JsonObject, set a log_tag naming the
 * event, add the shared fields through addCommonFields, add its own fields, then log the string.
 * Any Throwable thrown while filling the object is caught and its stack trace stored under
 * "exception", so the record is still logged with whatever fields were set before the failure. The
 * object keeps no state between calls.
 */
package com.bytedance.ep.m_video.logger

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewParent
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.utils.logging.AppLogger
import com.google.gson.JsonArray
import com.google.gson.JsonObject

object OnCallLogger {

    private const val TAG = "OnCallLogger"

    fun logLifecycle(instance: Any, className: String, methodName: String, state: Lifecycle.Event) {
        val json = JsonObject()
        // Only building the JSON sits inside the try; the AppLogger call comes after the catch, so
        // a record is written even when a field fails.
        try {
            json.addProperty("log_tag", "lifecycle")
            addCommonFields(json, instance, className, methodName)
            // lifecycleName turns the enum into a lowercase snake name, so ON_RESUME is logged as
            // "on_resume".
            json.addProperty("lifecycle", lifecycleName(state))
        } catch (e: Throwable) {
            json.addProperty("exception", e.stackTraceToString())
        }
        AppLogger.info(TAG, json.toString())
    }

    fun logActivityStack(
        instance: Any,
        className: String,
        methodName: String,
        stack: Array<Activity>
    ) {
        val json = JsonObject()
        try {
            json.addProperty("log_tag", "activity_stack")
            addCommonFields(json, instance, className, methodName)
            // The size is written as a string, so a stack of three activities gives "3" rather
            // than the number 3.
            json.addProperty("activity_stack_size", stack.size.toString())
            val array = JsonArray()
            // Entries keep the order of the array as passed, so activity_index "0" is its first
            // element.
            stack.forEachIndexed { index, activity ->
                val activityJson = JsonObject()
                activityJson.addProperty("activity_index", index.toString())
                // Unlike addCommonFields, this hash code is stored as a JSON number; the key name
                // is shared, but it sits inside each nested entry.
                activityJson.addProperty("object_hash_code", activity.hashCode())
                activityJson.addProperty("activity_name", activity::class.java.name)
                array.add(activityJson)
            }
            json.add("activity_stack", array)
        } catch (e: Throwable) {
            json.addProperty("exception", e.stackTraceToString())
        }
        AppLogger.info(TAG, json.toString())
    }

    fun logActivityConfigurationChange(
        instance: Any,
        className: String,
        methodName: String,
        oldConfiguration: Configuration?,
        newConfiguration: Configuration?
    ) {
        val json = JsonObject()
        try {
            json.addProperty("log_tag", "activity_configuration_change")
            addCommonFields(json, instance, className, methodName)
            // A null configuration makes the value null, which Gson stores as JSON null, so the
            // key is still present.
            json.addProperty("activity_old_configuration", oldConfiguration?.toString())
            json.addProperty("activity_new_configuration", newConfiguration?.toString())
        } catch (e: Throwable) {
            json.addProperty("exception", e.stackTraceToString())
        }
        AppLogger.info(TAG, json.toString())
    }

    fun logFragmentViewStateRestore(
        instance: Any,
        className: String,
        methodName: String,
        bundle: Bundle?
    ) {
        val json = JsonObject()
        try {
            json.addProperty("log_tag", "fragment_view_state_restore")
            addCommonFields(json, instance, className, methodName)
            // The bundle is recorded only through its toString text, and a null bundle yields a
            // JSON null value.
            json.addProperty("restore_bundle", bundle?.toString())
        } catch (e: Throwable) {
            json.addProperty("exception", e.stackTraceToString())
        }
        AppLogger.info(TAG, json.toString())
    }

    fun logActivityRestore(instance: Any, className: String, methodName: String, bundle: Bundle?) {
        val json = JsonObject()
        try {
            json.addProperty("log_tag", "activity_restore")
            addCommonFields(json, instance, className, methodName)
            json.addProperty("restore_bundle", bundle?.toString())
        } catch (e: Throwable) {
            json.addProperty("exception", e.stackTraceToString())
        }
        AppLogger.info(TAG, json.toString())
    }

    fun logBuildVideoLesson(
        instance: Any,
        className: String,
        methodName: String,
        courseInfo: CourseInfo?,
        lessonInfo: LessonInfo?,
        isOffline: Boolean,
        videoId: String?
    ) {
        val json = JsonObject()
        try {
            json.addProperty("log_tag", "build_video_lesson")
            addCommonFields(json, instance, className, methodName)
            // Booleans stay JSON booleans here, while most numeric fields in this object are
            // written as strings.
            json.addProperty("is_offline", isOffline)
            json.addProperty("course_name", courseInfo?.title)
            json.addProperty("course_id", courseInfo?.courseIdStr)
            json.addProperty("lesson_name", lessonInfo?.title)
            json.addProperty("lesson_id", lessonInfo?.lessonIdStr)
            // The value is null if either lessonInfo or its lessonNumber is null; otherwise a
            // number such as 5 becomes "5".
            json.addProperty("lesson_index", lessonInfo?.lessonNumber?.toString())
            json.addProperty("video_id", videoId)
        } catch (e: Throwable) {
            json.addProperty("exception", e.stackTraceToString())
        }
        AppLogger.info(TAG, json.toString())
    }

    fun logHorizontalLessonsInsert(
        instance: Any,
        className: String,
        methodName: String,
        itemCount: Int,
        courseInfo: CourseInfo?,
        isOffline: Boolean
    ) {
        val json = JsonObject()
        try {
            json.addProperty("log_tag", "horizontal_lessons_insert")
            addCommonFields(json, instance, className, methodName)
            // The item count is stored as a JSON number, not as a string as in the other methods.
            json.addProperty("horizontal_item_count", itemCount)
            json.addProperty("is_offline", isOffline)
            json.addProperty("course_name", courseInfo?.title)
            json.addProperty("course_id", courseInfo?.courseIdStr)
        } catch (e: Throwable) {
            json.addProperty("exception", e.stackTraceToString())
        }
        AppLogger.info(TAG, json.toString())
    }

    fun logTrimMemory(instance: Any, className: String, methodName: String, level: Int) {
        val json = JsonObject()
        try {
            json.addProperty("log_tag", "trim_memory")
            addCommonFields(json, instance, className, methodName)
            // The trim level is logged as given, turned into a string, with no mapping to a name.
            json.addProperty("trim_memory_level", level.toString())
        } catch (e: Throwable) {
            json.addProperty("exception", e.stackTraceToString())
        }
        AppLogger.info(TAG, json.toString())
    }

    fun logBindViewHolder(
        holder: RecyclerView.ViewHolder,
        className: String,
        methodName: String,
        parent: ViewParent?,
        position: Int,
        payloads: List<Any>?
    ) {
        val json = JsonObject()
        try {
            json.addProperty("log_tag", "bind_view_holder")
            // The view holder is passed as the instance, so object_hash_code identifies the holder
            // itself.
            addCommonFields(json, holder, className, methodName)
            // Kotlin's hashCode on a nullable value returns 0 for null, so a missing parent is
            // logged as "0".
            json.addProperty("view_holder_parent_hashcode", parent.hashCode().toString())
            json.addProperty(
                "view_holder_parent_class_name",
                if (parent == null) "null" else parent::class.java.name
            )
            json.addProperty("view_holder_position", position.toString())
            // When payloads are null or empty, the view_holder_payloads key is left out entirely
            // rather than written as an empty array.
            if (!payloads.isNullOrEmpty()) {
                val array = JsonArray()
                payloads.forEach {
                    // Each payload is stored as its toString text, so its structure is not kept.
                    array.add(it.toString())
                }
                json.add("view_holder_payloads", array)
            }
        } catch (e: Throwable) {
            json.addProperty("exception", e.stackTraceToString())
        }
        AppLogger.info(TAG, json.toString())
    }

    fun logTtVideoEngineConfig(
        instance: Any,
        className: String,
        methodName: String,
        enableAsyncPlayer: Boolean,
        enableLocalServerMdl: Boolean
    ) {
        val json = JsonObject()
        try {
            json.addProperty("log_tag", "tt_video_engine_config")
            addCommonFields(json, instance, className, methodName)
            json.addProperty("enable_async_player", enableAsyncPlayer)
            json.addProperty("enable_local_server_mdl", enableLocalServerMdl)
        } catch (e: Throwable) {
            json.addProperty("exception", e.stackTraceToString())
        }
        AppLogger.info(TAG, json.toString())
    }

    private fun lifecycleName(event: Lifecycle.Event): String {
        // The when covers every Lifecycle.Event constant with no else branch; if the enum gained a
        // constant, this would stop compiling until it was mapped.
        return when (event) {
            Lifecycle.Event.ON_CREATE -> "on_create"
            Lifecycle.Event.ON_START -> "on_start"
            Lifecycle.Event.ON_RESUME -> "on_resume"
            Lifecycle.Event.ON_PAUSE -> "on_pause"
            Lifecycle.Event.ON_STOP -> "on_stop"
            Lifecycle.Event.ON_DESTROY -> "on_destroy"
            Lifecycle.Event.ON_ANY -> "on_any"
        }
    }

    private fun addCommonFields(
        json: JsonObject,
        instance: Any?,
        className: String,
        methodName: String
    ) {
        // The hash code is written as a string; a null instance would give "0", though every
        // caller here passes a non-null value.
        json.addProperty("object_hash_code", instance.hashCode().toString())
        json.addProperty("class_name", className)
        json.addProperty("method_name", methodName)
        // The timestamp is epoch milliseconds taken when the common fields are added, before any
        // event-specific field.
        json.addProperty("timestamp", System.currentTimeMillis().toString())
    }

    fun logEnterFullscreen(
        instance: Any,
        className: String,
        methodName: String,
        screenWidth: Int
    ) {
        val json = JsonObject()
        try {
            json.addProperty("log_tag", "enter_fullscreen")
            addCommonFields(json, instance, className, methodName)
            // The width is logged as a string, e.g. 1080 becomes "1080".
            json.addProperty("screen_width", screenWidth.toString())
        } catch (e: Throwable) {
            json.addProperty("exception", e.stackTraceToString())
        }
        AppLogger.info(TAG, json.toString())
    }
}
