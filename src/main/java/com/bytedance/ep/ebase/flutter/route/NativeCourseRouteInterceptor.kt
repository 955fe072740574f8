/*
 * Decides whether a route containing detail/my_course_detail is opened through
 * RouterUtils.openSchema or left alone. The course_type and cell_type extras are parsed into ids.
 * The schema is opened when video_native_enable is false, when course_type is positive and not a
 * video course, or when course_type is not positive and cell_type is positive and not a video
 * course. In those cases true is returned, and otherwise false.
 */
package com.bytedance.ep.ebase.flutter.route

import android.content.Context
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.utils.toMap
import com.bytedance.router.a.a_2
import com.bytedance.router.c_2

class NativeCourseRouteInterceptor : a_2 {

    override fun a(routeIntent: c_2?): Boolean {
        if (isMyCourseDetailUrl(routeIntent)) {
           return true
        }
        return false
    }

    override fun a(context: Context?, routeIntent: c_2): Boolean {
        if (isMyCourseDetailUrl(routeIntent) && context != null) {
            return handleNativeRoute(routeIntent, context)
        }
        return false
    }

    private fun isMyCourseDetailUrl(routeIntent: c_2?): Boolean {
        return routeIntent?.a()?.contains("detail/my_course_detail") ?: false
    }

    private fun isVideoNativeEnabled(): Boolean {
        val settingsService = SettingsFacade.getInstance()
        // The setting defaults to true, and a null SettingsFacade instance also gives true.
        val configValue = settingsService?.getSettingOrDefault("video_native_enable", true, "main_settings")
        return configValue ?: true
    }

    private fun handleNativeRoute(routeIntent: c_2, context: Context): Boolean {
        // These extras may arrive as a String or an Int, and parseTypeId turns both into an Int
        // id.
        val courseType: Any? = routeIntent.k()?.extras?.get("course_type")
        val cellType: Any? = routeIntent.k()?.extras?.get("cell_type")

        val courseTypeId = parseTypeId(courseType)
        val cellTypeId = parseTypeId(cellType)

        if (!isVideoNativeEnabled()) {
            RouterUtils.openSchema(context, routeIntent.f(), routeIntent.k().extras?.toMap())
            return true
        }
        // Example: course_type "7" parses to 7, so if 7 is not CourseType.VideoCourse.value the
        // schema opens. A missing course_type gives -1, so cell_type decides instead.
        if (courseTypeId > 0 && courseTypeId != CourseType.VideoCourse.value) {
            RouterUtils.openSchema(context, routeIntent.f(), routeIntent.k().extras?.toMap())
            return true
        } else if (courseTypeId <= 0 && cellTypeId > 0 && cellTypeId != CellType.VideoCourse.value) {
            RouterUtils.openSchema(context, routeIntent.f(), routeIntent.k().extras?.toMap())
            return true
        }
        // A video course or video cell id, or no positive id at all, leaves the route unhandled.
        return false
    }

    /**
     * A String that is not numeric is mapped to -1.
     */
    private fun parseTypeId(value: Any?) = when (value) {
        is String -> value.toIntOrNull() ?: -1
        is Int -> value
        else -> -1
    }
}
