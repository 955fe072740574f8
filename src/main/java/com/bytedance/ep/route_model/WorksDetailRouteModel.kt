/*
 * Describes the route to the works detail screen, adding a works id and an entry source to the
 * fields RouteModel manages. buildRouteMap writes them under "works_id" and "enter_from", and
 * fromMap reads the same keys back. fromIntent and fromBundle use that path to rebuild the model
 * from an Intent's extras.
 */
package com.bytedance.ep.route_model

import android.content.Intent
import android.os.Bundle
import com.bytedance.ep.route_model.base.RouteModel
import com.bytedance.ep.route_model.base.checkValue
import com.bytedance.ep.utils.toMap

class WorksDetailRouteModel: RouteModel<WorksDetailRouteModel>() {

    /**
     * 作品id
     */
    var worksId: String = ""

    /**
     * 进入来源
     */
    var enterFrom: String? = ""

    override fun buildRouteMap(): HashMap<String, Any?> {
        return super.buildRouteMap().apply {
            this["works_id"] = worksId
            this["enter_from"] = enterFrom
        }
    }

    override fun toString(): String {
        return "WorksDetailRouteModel(_local_extras=${getExtras()}, works_id=${worksId}, enter_from=${enterFrom})"
    }

    override fun fromMap(map: Map<*, *>?): WorksDetailRouteModel {
        super.fromMap(map)
        // Unlike enter_from, this key is checked with the flag set to true, and its value is cast
        // to a non-null String.
        map.checkValue(this, "works_id", true) {
            worksId = it as String
        }
        map.checkValue(this, "enter_from", false) {
            enterFrom = it as String?
        }
        return this
    }

    override fun getSchema(): String {
        return "//works/detail"
    }

    companion object {

        fun fromIntent(intent: Intent?): WorksDetailRouteModel {
            return fromBundle(intent?.extras)
        }

        fun fromBundle(bundle: Bundle?): WorksDetailRouteModel {
            return WorksDetailRouteModel().fromMap(bundle?.toMap())
        }
    }

}
