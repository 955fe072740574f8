/*
 * Describes the route to the collection screen, adding an optional LoggerExtraKey to the fields
 * RouteModel handles. buildRouteMap nests that key as a map under "loggerExtraKey", and fromMap
 * reads it back, so a model rebuilt from an Intent's extras matches the one that was sent.
 */
package com.bytedance.ep.route_model

import android.content.Intent
import android.os.Bundle
import com.bytedance.ep.route_model.base.RouteModel
import com.bytedance.ep.route_model.base.checkValue
import com.bytedance.ep.utils.toMap

class CollectionRouteModel: RouteModel<CollectionRouteModel>() {

    var loggerExtraKey: LoggerExtraKey? = null

    override fun buildRouteMap(): HashMap<String, Any?> {
        return super.buildRouteMap().apply {
            // A null loggerExtraKey is still written, as a null value under this key.
            this["loggerExtraKey"] = loggerExtraKey?.toMap()
        }
    }

    override fun toString(): String {
        return "CollectionRouteModel(_local_extras=${getExtras()}, loggerExtraKey=${loggerExtraKey})"
    }

    override fun fromMap(map: Map<*, *>?): CollectionRouteModel {
        super.fromMap(map)
        map.checkValue(this, "loggerExtraKey", false) {
            // The value is cast to Map and parsed into a new LoggerExtraKey, and a null value
            // clears the field.
            loggerExtraKey = if (it == null) null else LoggerExtraKey().fromMap(it as Map<*, *>)
        }
        return this
    }

    override fun getSchema(): String {
        return "//collection"
    }

    companion object {

        fun fromIntent(intent: Intent?): CollectionRouteModel {
            // A null intent gives a null bundle, which fromBundle passes on as a null map.
            return fromBundle(intent?.extras)
        }

        fun fromBundle(bundle: Bundle?): CollectionRouteModel {
            return CollectionRouteModel().fromMap(bundle?.toMap())
        }
    }

}
