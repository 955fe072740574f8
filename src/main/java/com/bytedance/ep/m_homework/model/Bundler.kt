/*
 * Holds six text fields of one question, each filled by Gson from the JSON key of the same name.
 * Every setter first passes its new value to PatchProxy.proxy with the shared companion field
 * changeQuickRedirect, and stores the value only when that call reports isSupported false. Gson
 * writes fields directly by reflection, so values read from JSON skip these setter checks.
 */
package com.bytedance.ep.m_homework.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Bundler : Serializable {
    @SerializedName("content")
    var content: String = ""
        set(value) {
            // When isSupported is true the assignment is skipped and the old value stays. The same
            // check, each with its own integer argument, repeats in the five setters below.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 13182).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("answers")
    var answers: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 13185).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("hint")
    var hint: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 13183).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("remark")
    var remark: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 13181).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("options")
    var options: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 13186).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("questions")
    var questions: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 13184).isSupported) {
                return
            }
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
