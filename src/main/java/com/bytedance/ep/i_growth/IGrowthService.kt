/*
 * Declares the growth-score service that other modules look up as an IService. It is set up
 * through init. It then answers fixed point and threshold values for signing, video, voting, live
 * and quiz actions. It sends and reads scores through request and response models, with outcomes
 * passed to a ResultCallback rather than returned. It also shows its dialogs on a caller-supplied
 * FragmentManager.
 */
package com.bytedance.ep.i_growth

import android.app.Application
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi.AddUserGrowScoreRequest
import com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi.AddUserGrowScoreResponse
import com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi.GetUserGrowScoreRequest
import com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi.GetUserGrowScoreResponse
import com.bytedance.news.common.service.manager.IService

interface IGrowthService : IService {
    /**
     * The StringCallback only takes a lambda that consumes a nullable String.
     */
    fun init(app: Application, callback: StringCallback)

    /**
     * 展示成长值弹窗
     */
    fun showGrowAddDialog(
        manager: FragmentManager, scene: Int? = null, score: Int? = null, title: String? = null,
        content: String? = null, type: Int? = null, buttonText: String? = null,
        onDismiss: (() -> Unit)? = null, currentList: List<Int>? = null
    ): DialogFragment

    fun getSignGrowthPoint(): Int

    fun getWatchVideoTime(): Int

    fun getWatchVideoRequirePercent(): Double

    fun getVoteGrowthPoint(): Int

    fun getVoteGrowthCase(): ArrayList<Int>

    fun getWatchLiveGrowthPoint(): Int

    fun getWatchLiveRequireSecond(): Int

    fun getQuizSubmitScore(): Int

    fun getQuizSingleJudgeScore(): Int

    fun getQuizJudgeScore(): List<Pair<Int, Int>>

    /**
     * postUserScore and addGrowthScoreByScene take the same request type and report through the
     * same callback type.
     */
    fun postUserScore(request: AddUserGrowScoreRequest, callback: ResultCallback<AddUserGrowScoreResponse>)

    fun addGrowthScoreByScene(request: AddUserGrowScoreRequest, callback: ResultCallback<AddUserGrowScoreResponse>)


    fun getGrowthScoreByScene(request: GetUserGrowScoreRequest, callback: ResultCallback<GetUserGrowScoreResponse>)

    /**
     * Unlike showGrowAddDialog, nothing here has a default: score, title and content may be null,
     * but list must be given.
     */
    fun showQuizDialogAddGrowth(manager: FragmentManager, score: Int?, title: String?, content: String?, list: List<Int>): DialogFragment

    /**
     * May return null, so callers must handle a missing resource id.
     */
    fun numberDrawableRes(score: Int): Int?
}
