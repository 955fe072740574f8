/*
 * Carries a survey type and an object id for a survey-card check, sent as survey_type and
 * object_id; both stay null when not set.
 */
package com.bytedance.ep.rpc_idl.model.ep.apireport

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CheckSurveyCardRequest(
    @SerializedName("survey_type")
    @JvmField
    var surveyType: Int? = null,
    @SerializedName("object_id")
    @JvmField
    var objectId: Long? = null,
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * The fixed version keeps Java-serialized instances readable while the field layout stays
         * the same.
         */
        private const val serialVersionUID: Long = 1
    }
}
