package com.bytedance.ep.rpc_idl.model.ep.growscore

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/** 成长分场景 **/
enum class GrowScoreScene(@JvmField val value: Int) {
    /** 课堂里签到 **/
    @SerializedName("1") ClassRoomSign(1),
    /** 课堂里投票 **/
    @SerializedName("2") ClassRoomVote(2),
    /** 课堂里观看 **/
    @SerializedName("3") ClassRoomWatch(3),
    /** 课堂里完课 **/
    @SerializedName("4") ClassRoomFinish(4),
    /** 录播签到 **/
    @SerializedName("5") VideoLessonSign(5),
    /** 录播观看 **/
    @SerializedName("6") VideoLessonWatch(6),
    /** 录播完成 **/
    @SerializedName("7") VideoLessonFinish(7),
    /** 课堂里测验单题判定 **/
    @SerializedName("8") ClassRoomQuizSingleJudge(8),
    /** 课堂里测验提交 **/
    @SerializedName("9") ClassRoomQuizSubmit(9),
    /** 课堂里测验判定 **/
    @SerializedName("10") ClassRoomQuizJudge(10),
    /** 非课堂 Preview paper 提交 **/
    @SerializedName("11") PaperPreviewSubmit(11),
    /** 非课堂 Preview paper 答题结果判定 **/
    @SerializedName("12") PaperPreviewJudge(12),
    /** 非课堂 Review paper 提交 **/
    @SerializedName("13") PaperReviewSubmit(13),
    /** 非课堂 Review paper 答题结果判定 **/
    @SerializedName("14") PaperReviewJudge(14);

    /**
     * Gson maps each constant by its SerializedName string, which equals value; a number outside
     * 1..14 does not match any constant.
     */
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
