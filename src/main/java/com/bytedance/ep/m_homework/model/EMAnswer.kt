/*
 * Describes one answer entry: integer ids and type codes, a nullable list of result strings,
 * nullable page regions, a user id, and two text fields. Only hint and remark have guarded setters
 * that consult PatchProxy through the shared changeQuickRedirect before storing. Every other field
 * is a plain property that keeps 0 or null when its key is absent from the JSON.
 */
package com.bytedance.ep.m_homework.model

import com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.Region
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EMAnswer : Serializable {
    @SerializedName("answer_id")
    var answerId: Int = 0

    @SerializedName("answer_res")
    var answerRes: ArrayList<String>? = null

    @SerializedName("answer_type")
    var answerType: Int = 0

    @SerializedName("option_id")
    var optionId: Int = 0

    @SerializedName("page_regions")
    var pageRegions: ArrayList<Region>? = null

    @SerializedName("uid")
    var uid: Long = 0

    @SerializedName("hint")
    var hint: String = ""
        set(value) {
            // If isSupported comes back true, hint keeps its previous value. remark below follows
            // the same rule.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 13188).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("remark")
    var remark: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 13187).isSupported) {
                return
            }
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
