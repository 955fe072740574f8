/*
 * Carries the parameters of the works publish route: it writes its fields into the base route map
 * under snake_case keys for navigation, and refills itself from an Intent, Bundle or map using the
 * same keys. The medias list and log extra are JSON-encoded when written and parsed from strings
 * when read.
 */
package com.bytedance.ep.route_model

import android.content.Intent
import android.os.Bundle
import com.bytedance.ep.route_model.base.RouteModel
import com.bytedance.ep.route_model.base.checkValue
import com.bytedance.ep.route_model.base.fromJson
import com.bytedance.ep.route_model.base.fromJsonArray
import com.bytedance.ep.route_model.base.toJson
import com.bytedance.ep.route_model.base.toJsonArray
import com.bytedance.ep.utils.toMap
import java.util.HashMap

class WorksPublishRouteModel : RouteModel<WorksPublishRouteModel>() {
    companion object {
        fun fromIntent(intent: Intent?): WorksPublishRouteModel? = fromBundle(intent?.extras)

        /**
         * Always builds a new instance, and applyMap returns that instance, so this never yields
         * null despite the nullable type.
         */
        fun fromBundle(bundle: Bundle?): WorksPublishRouteModel? = WorksPublishRouteModel()
            .applyMap(bundle?.toMap())
    }

    // 课程id
    var courseId: String = ""

    // 作业id
    var worksId: String? = ""

    // 作业资源
    var worksMedias: List<WorksMedias>? = null

    // 作业文本
    var text: String? = ""

    // 会话id
    var conversationId: String? = ""

    // 跟随参数
    var logExtra: LogExtra = LogExtra()

    override fun getSchema(): String = "//works/publish"

    override fun toString(): String {
        return "WorksPublishRouteModel(_local_extras=${getExtras()}, course_id=$courseId, works_id=$worksId, " +
                "works_medias=$worksMedias, text=$text, conversation_id=$conversationId, log_extra=$logExtra)"
    }

    override fun buildRouteMap(): HashMap<String, Any?> {
        return super.buildRouteMap().apply {
            put("course_id", courseId)
            put("works_id", worksId)
            // Each medias entry is converted with its toMap, then toJsonArray encodes the list;
            // applyMap reads this key back as a String through fromJsonArray.
            put("works_medias", worksMedias?.toJsonArray { it.toMap() })
            put("text", text)
            put("conversation_id", conversationId)
            put("log_extra", logExtra.toJson { it.toMap() })
        }
    }

    override fun fromMap(map: Map<*, *>?): WorksPublishRouteModel = applyMap(map)

    /**
     * super.fromMap calls RouteModel's version directly, not the fromMap override above, so base
     * fields load first without recursion. course_id and log_extra pass true to checkValue, and
     * the other keys pass false.
     */
    fun applyMap(map: Map<*, *>?): WorksPublishRouteModel {
        super.fromMap(map)
        map.checkValue(this, "course_id", true) {
            // A non-String value fails this cast with ClassCastException.
            courseId = it as String
        }
        map.checkValue(this, "works_id", false) {
            worksId = it as String?
        }
        map.checkValue(this, "works_medias", false) {
            worksMedias = (it as String?)?.let { src -> src.fromJsonArray { WorksMedias().fromMap(it) } }
        }
        map.checkValue(this, "text", false) {
            text = it as String?
        }
        map.checkValue(this, "conversation_id", false) {
            conversationId = it as String?
        }
        map.checkValue(this, "log_extra", true) {
            // The string is parsed into a new LogExtra through its fromMap.
            logExtra = (it as String).fromJson {
                LogExtra().fromMap(it)
            }
        }
        return this
    }
}
