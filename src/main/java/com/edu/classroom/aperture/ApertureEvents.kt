/*
 * Builds one Bundle per classroom stage or link-mic event and passes it, under a fixed snake_case
 * tag, to ApertureLogger.info. The methods keep no state, so callers may invoke them in any order;
 * the logger is the only thing they share. Nullable inputs are replaced with fallback values
 * before they are stored, so every key that an event writes is present in its bundle.
 */
package com.edu.classroom.aperture

import android.os.Bundle

object ApertureEvents {
    fun sendUserState(data: String) {
        val tag = "user_state_update"
        val bundle = Bundle()
        bundle.putString("users", data)
        ApertureLogger.info(tag, bundle)
    }

    fun sendFrameOut(uid: String) {
        val tag = "frame_out"
        val bundle = Bundle()
        bundle.putString("uid", uid)
        ApertureLogger.info(tag, bundle)
    }

    fun sendDefaultFrameOut(uid: String) {
        val tag = "default_frame_out"
        val bundle = Bundle()
        bundle.putString("uid", uid)
        ApertureLogger.info(tag, bundle)
    }

    fun sendStageSeqIdChange(fsmSeqId: Long, fsmStudentIds: String) {
        val tag = "stage_seqid_change"
        val bundle = Bundle()
        bundle.putLong("seqId", fsmSeqId)
        bundle.putString("users", fsmStudentIds)
        ApertureLogger.info(tag, bundle)
    }

    fun sendInvitedStudent(fsmSeqId: Long, studentsInfo: String) {
        val tag = "invited_student"
        val bundle = Bundle()
        bundle.putLong("seqId", fsmSeqId)
        bundle.putString("users", studentsInfo)
        ApertureLogger.info(tag, bundle)
    }

    fun sendUnapplyLinkMicEnd(linkMicId: String, isSuccess: Boolean) {
        val tag = "unapply_linkmic_end"
        val bundle = Bundle()
        bundle.putString("linkMicId", linkMicId)
        bundle.putBoolean("success", isSuccess)
        ApertureLogger.info(tag, bundle)
    }

    fun sendLinkMicOrder(linkMicId: String, micOrder: Int?, isSuccess: Boolean) {
        val tag = "linkmic_order"
        val bundle = Bundle()
        bundle.putString("linkMicId", linkMicId)
        // A null micOrder is stored as -1 so the "order" key is still written. For example,
        // sendLinkMicOrder("a", null, true) logs order = -1.
        bundle.putInt("order", micOrder ?: -1)
        bundle.putBoolean("success", isSuccess)
        ApertureLogger.info(tag, bundle)
    }

    fun sendStageChange(isOnStage: Boolean, errorMsg: String?, action: String, uid: String) {
        // Only the tag shows the direction: true logs "on_stage" and false logs "off_stage". The
        // bundle keys are the same in both cases.
        val tag = if (isOnStage) "on_stage" else "off_stage"
        val bundle = Bundle()
        // A null errorMsg is stored as an empty string, so the "error" key is present even when
        // there is no error.
        bundle.putString("error", errorMsg ?: "")
        bundle.putString("action", action)
        bundle.putString("uid", uid)
        if (isOnStage) {
            ApertureLogger.info(tag, bundle)
        } else {
            ApertureLogger.info(tag, bundle)
        }

    }

    fun sendLinkMicSeqIdChange(
        linkMicSeqId: Long?,
        linkMicId: String?,
        forMainLink: Boolean,
        type: String,
        data: String
    ) {
        val tag = "linkmic_seqid_change"
        val bundle = Bundle()
        // A null seqId becomes 0 and a null linkId becomes an empty string. The forMainLink flag
        // is stored under the key "isOpen".
        bundle.putLong("seqId", linkMicSeqId ?: 0L)
        bundle.putString("linkId", linkMicId ?: "")
        bundle.putBoolean("isOpen", forMainLink)
        bundle.putString("type", type)
        bundle.putString("users", data)
        ApertureLogger.info(tag, bundle)
    }


    fun sendApplyLinkMicEnd(
        linkMicId: String,
        isSuccess: Boolean,
        micOrder: Int,
        audioStatus: String,
        videoStatus: String
    ) {
        val tag = "apply_linkmic_end"
        val bundle = Bundle()
        bundle.putString("linkMicId", linkMicId)
        bundle.putBoolean("success", isSuccess)
        // micOrder is non-null here, so unlike sendLinkMicOrder no -1 fallback is applied.
        bundle.putInt("order", micOrder)
        bundle.putString("audioStatus", audioStatus)
        bundle.putString("videoStatus", videoStatus)
        ApertureLogger.info(tag, bundle)
    }
}
