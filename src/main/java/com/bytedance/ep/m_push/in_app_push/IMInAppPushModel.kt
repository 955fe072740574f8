/*
 * Model of an IM in-app push that Gson fills from the JSON keys named in @SerializedName;
 * notificationType is fixed to 1 on construction. extra_str carries a nested JSON string, which
 * getExtraParam parses on first use and then reads keys from.
 */
package com.bytedance.ep.m_push.in_app_push

import com.bytedance.ep.i_push.in_app_push.model.BaseInAppPushModel
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * im 应用内push model
 * */
class IMInAppPushModel : BaseInAppPushModel() {

    @SerializedName("group_id")
    var groupId: Int = 0

    @SerializedName("id")
    var id: Int = 0

    @SerializedName("push_show_type")
    var pushShowType = 0

    @SerializedName("rid64")
    var rid64: Long = 0

    init {
        notificationType = 1
    }

    @SerializedName("text")
    var text: String = ""
        set(value) {
            field = value
        }

    @SerializedName("open_url")
    var openUrl: String = ""
        set(value) {
            field = value
        }

    @SerializedName("title")
    var title: String = ""
        set(value) {
            field = value
        }

    @SerializedName("image_url")
    var imageUrl: String = ""
        set(value) {
            field = value
        }

    @SerializedName("extra_str")
    var extraStr: String = ""
        set(value) {
            field = value
        }

    private var extraJson: JSONObject? = null

    /**
     * Parses only while extraJson is null, so a later change to extraStr is ignored once parsing
     * has succeeded, and a null parse result is retried on the next call. A key that is absent
     * from a parsed object yields "" (JSONObject.optString).
     */
    fun getExtraParam(key: String): String? {
        if (extraJson == null) {
            // extra_str 首次使用时才解析为 JSON
            extraJson = EventReporter.parseJson(extraStr)
        }
        return extraJson?.optString(key)
    }
}
