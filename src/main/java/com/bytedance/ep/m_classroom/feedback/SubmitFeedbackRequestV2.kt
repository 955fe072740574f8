/*
 * A serializable, mutable request body for a feedback submission. Its enum-coded fields start from
 * FeedbackEnum and ClientType defaults. FeedbackViewModel overwrites every field except target_uid
 * before sending it.
 */
package com.bytedance.ep.m_classroom.feedback

import com.bytedance.ep.m_classroom.feedback.kadun.FeedbackEnum
import edu.drariza.common.ClientType
import edu.drariza.feedback.CommonInfo
import java.io.Serializable

class SubmitFeedbackRequestV2 : Serializable {
    var app_id: Int = 0
    var room_id: String = ""
        set(value) {
            field = value
        }
    /**
     * Null until assigned; the view model always passes a non-null list.
     */
    var problem_type_id_list: List<Int>? = null
    var problem_desc: String = ""
        set(value) {
            field = value
        }
    var img_url: List<String>? = null
    var log_url: List<String>? = null
    var record_url: String = ""
        set(value) {
            field = value
        }
    var common_info: CommonInfo? = null
    var extra_info: String = ""
        set(value) {
            field = value
        }
    /**
     * The enum defaults apply only when a caller leaves these fields unset.
     */
    var feedback_type: Int =
        FeedbackEnum.FeedbackType.FeedbackTypeInRoom.value
    var feedback_scene: Int =
        FeedbackEnum.FeedbackScene.FeedbackSceneUnknown.value
    var submit_occasion: Int =
        FeedbackEnum.SubmitOccasion.SubmitOccasionUnknown.value
    /**
     * Never set by FeedbackViewModel, so the request it builds sends this as null.
     */
    var target_uid: String? = null
    var upload_source_type: Int =
        FeedbackEnum.UploadSourceType.UploadSourceTypeImageX.value
    var client_type: Int = ClientType.ClientTypeStudentNormal.value
}
