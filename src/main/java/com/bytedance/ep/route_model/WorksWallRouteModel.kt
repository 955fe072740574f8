/*
 * Holds the two numeric ids for the works wall route. It writes them into the base route map under
 * im_group_id and course_id, and reads them back from an Intent, Bundle or map using the same
 * keys.
 */
package com.bytedance.ep.route_model

import android.content.Intent
import android.os.Bundle
import com.bytedance.ep.route_model.base.RouteModel
import com.bytedance.ep.route_model.base.checkValue
import com.bytedance.ep.utils.toMap
import java.util.HashMap

class WorksWallRouteModel : RouteModel<WorksWallRouteModel>() {
    companion object {
        fun fromIntent(intent: Intent?): WorksWallRouteModel = fromBundle(intent?.extras)

        fun fromBundle(bundle: Bundle?): WorksWallRouteModel = WorksWallRouteModel()
            .applyMap(bundle?.toMap())
    }

    // 讨论组id
    var imGroupId: Long = 0

    // 课程id
    var courseId: Long = 0

    override fun getSchema(): String = "//works_wall"

    override fun toString(): String {
        return "WorksWallRouteModel(_local_extras=${getExtras()}, im_group_id=$imGroupId, course_id=$courseId)"
    }

    override fun buildRouteMap(): HashMap<String, Any?> {
        return super.buildRouteMap().apply {
            put("im_group_id", imGroupId)
            put("course_id", courseId)
        }
    }

    /**
     * Sends base-class fromMap calls through applyMap, so callers get this concrete type back.
     */
    override fun fromMap(map: Map<*, *>?): WorksWallRouteModel = applyMap(map)

    fun applyMap(map: Map<*, *>?): WorksWallRouteModel {
        // The base fields are read before the two ids. Both keys pass true to checkValue.
        super.fromMap(map)
        map.checkValue(this, "im_group_id", true) {
            // The value must already be a Long; an Int or a numeric string fails the cast with
            // ClassCastException.
            imGroupId = it as Long
        }
        map.checkValue(this, "course_id", true) {
            courseId = it as Long
        }
        return this
    }
}
