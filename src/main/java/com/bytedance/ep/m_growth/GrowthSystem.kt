/*
 * Keeps process-wide growth-score settings: a score per scene plus watch-time, watch-percentage
 * and accuracy thresholds. The settings come either from a JSON string passed to configListener or
 * from a successful check-in handled by checkInListener. Both paths end in applyConfigs, which
 * matches each entry's scene against GrowScoreScene values and writes the matching fields. It also
 * maps a number in 0..9 to a drawable through getSceneIcon.
 */
package com.bytedance.ep.m_growth

import com.bytedance.ep.basebusiness.checkin.CheckInListener
import com.bytedance.ep.rpc_idl.model.ep.apiuser.CheckInResponse
import com.bytedance.ep.rpc_idl.model.ep.growscore.GrowScoreConf
import com.bytedance.ep.rpc_idl.model.ep.growscore.GrowScoreScene
import com.bytedance.ep.utils.json.GsonHolder
import com.bytedance.ep.utils.LogHelper
import com.google.gson.annotations.SerializedName
import java.io.Serializable

object GrowthSystem {
    /**
     * Each score stays 0 until a matching entry arrives; a later apply that lacks a scene keeps
     * that scene's earlier value.
     */
    var signScore = 0
    var voteScore = 0
    /**
     * The list is refilled in place only when a vote entry carries a non-null list, and code
     * outside this object cannot reassign it.
     */
    var voteStatusIn = arrayListOf<Int>()
        private set
    var watchScore = 0
    /**
     * The default 300 holds until a ClassRoomWatch entry overrides it.
     */
    var classRoomWatchTimeGte = 300
    var quizSingleJudgeScore = 0
    var quizSubmitScore = 0
    /**
     * Holds (score, accuracyGte) pairs in config order; applyConfigs empties it at the start of
     * every call.
     */
    val scorePairs = mutableListOf<Pair<Int, Int>>()
    var videoWatchTimeGte = 0
    var videoFinishPctGte = 0.0

    class ConfigListModel : Serializable {
        @SerializedName("grow_score_config_list")
        var configList: List<GrowScoreConf>? = null

        companion object {
            /**
             * A null string or any exception thrown while parsing gives null, which applyConfigs
             * treats like an empty list.
             */
            fun parseConfigList(json: String?): ConfigListModel? {
                if (json == null) return null
                return try {
                    GsonHolder.getInstance().getGson().fromJson(json, ConfigListModel::class.java)
                } catch (e: Exception) {
                    null
                }
            }
        }
    }

    // Images for growth counts 0..9, indexed by count
    private val sceneIcons = listOf(
        R.drawable.growth_class_sign,
        R.drawable.growth_class_vote,
        R.drawable.growth_class_checking,
        R.drawable.growth_class_watch,
        R.drawable.growth_class_qcm_result,
        R.drawable.growth_class_qcm_single,
        R.drawable.growth_class_qcm_discipline,
        R.drawable.growth_class_video_watch,
        R.drawable.growth_class_video_finish,
        R.drawable.growth_class_more
    )

    fun getSceneIcon(scene: Int): Int? {
        // Scene 3 returns the fourth entry, growth_class_watch; -1 or 10 return null.
        if (scene !in 0..9) return null
        return sceneIcons[scene]
    }

    val configListener: (String?) -> Unit = { json ->
        LogHelper.debug("GrowthSystem", "json -> $json")
        loadConfigList(json)
    }

    val checkInListener: CheckInListener = object : CheckInListener {
        override fun onCheckInResult(signedDays: Int, isSuccess: Boolean, response: CheckInResponse?) {
            // A failed check-in leaves all values untouched; a success with no response or no
            // config still clears scorePairs.
            if (!isSuccess) return
            applyConfigs(response?.growScoreConf)
        }
    }

    private fun loadConfigList(json: String?) {
        val configList = ConfigListModel.parseConfigList(json)
        applyConfigs(configList?.configList)
    }

    private fun applyConfigs(configList: List<GrowScoreConf>?) {
        scorePairs.clear()
        // If a scene appears twice, the later entry overwrites single-value fields, while each
        // quiz-judge entry adds another pair; scenes not listed here are ignored.
        configList?.forEach { conf ->
            when (conf.scene) {
                GrowScoreScene.ClassRoomSign.value -> {
                    signScore = conf.score.toInt()
                }
                GrowScoreScene.ClassRoomVote.value -> {
                    voteScore = conf.score.toInt()
                    val statusIn = conf.voteStatusIn
                    if (statusIn != null) {
                        voteStatusIn.clear()
                        voteStatusIn.addAll(statusIn)
                    }
                }
                GrowScoreScene.ClassRoomWatch.value -> {
                    classRoomWatchTimeGte = conf.watchTimeGte.toInt()
                    watchScore = conf.score.toInt()
                }
                GrowScoreScene.ClassRoomQuizSingleJudge.value -> {
                    quizSingleJudgeScore = conf.score.toInt()
                }
                GrowScoreScene.ClassRoomQuizSubmit.value -> {
                    quizSubmitScore = conf.score.toInt()
                }
                GrowScoreScene.ClassRoomQuizJudge.value -> {
                    scorePairs.add(
                        Pair(
                            conf.score.toInt(),
                            conf.accuracyGte.toInt()
                        )
                    )
                }
                GrowScoreScene.VideoLessonWatch.value -> {
                    videoWatchTimeGte = conf.watchTimeGte.toInt()
                }
                GrowScoreScene.VideoLessonFinish.value -> {
                    videoFinishPctGte = conf.watchPctGte
                }
            }
        }
    }
}
