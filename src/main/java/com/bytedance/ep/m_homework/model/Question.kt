/*
 * Describes one homework question read from JSON: its answer type, number, score, HomeworkItem
 * content, snapshot id and item id. questionType and item have private setters, so other code can
 * only read the values Gson put there.
 */
package com.bytedance.ep.m_homework.model

import com.google.gson.annotations.SerializedName
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.Serializable

class Question : Serializable {

    @SerializedName("question_answer_type")
    var questionType: Int = 0
        private set

    /**
     * 题目序号
     */
    @SerializedName("number")
    var number: Int = 0

    @SerializedName("score")
    var score: Int = 0

    /**
     * 题目
     */
    @SerializedName("item")
    var item: HomeworkItem? = null
        private set

    @SerializedName("snapshot_id")
    var snapshotId = ""

    @SerializedName("item_id")
    var itemId = ""

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null ;
    }
}
