/*
 * Carries an item's text parts as seven nullable strings that Gson maps from the snake_case JSON
 * keys in each annotation; the class is Java-serializable.
 */
package com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Bundler(
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("answers")
    var answers: String? = null,
    @SerializedName("hint")
    var hint: String? = null,
    @SerializedName("remark")
    var remark: String? = null,
    @SerializedName("options")
    var options: String? = null,
    @SerializedName("questions")
    var questions: String? = null,
    @SerializedName("answer_groups")
    var answerGroups: String? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Pinned so Java serialization does not derive the version from the class shape.
         */
        private const val serialVersionUID = 1L
    }
}
