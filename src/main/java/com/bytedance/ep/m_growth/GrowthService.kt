/*
 * Connects the growth-service interface to a grow-score network API and to the values held by
 * GrowthSystem. Add and read requests are checked for a usable scene, sent through the API from
 * GrowScoreApiHolder, and their outcomes reach the caller's ResultCallback through one of three
 * nested callback classes. init registers GrowthSystem's config and check-in listeners. The score
 * getters read GrowthSystem directly. The dialog methods build a GrowthAddDialog from text, score
 * and a scene icon, and show it only while the FragmentManager is not destroyed.
 */
package com.bytedance.ep.m_growth

import android.app.Application
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bytedance.ep.basebusiness.checkin.CheckInManager
import com.bytedance.ep.i_growth.IGrowthService
import com.bytedance.ep.i_growth.ResultCallback
import com.bytedance.ep.i_growth.StringCallback
import com.bytedance.ep.m_growth.api.GrowScoreApiHolder
import com.bytedance.ep.m_growth.widget.GrowthAddDialog
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.getStatusCode
import com.bytedance.ep.rpc_idl.assist.network.isResponseOk
import com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi.AddUserGrowScoreRequest
import com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi.AddUserGrowScoreResponse
import com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi.GetUserGrowScoreRequest
import com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi.GetUserGrowScoreResponse
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v

object GrowthService : IGrowthService {

    private const val TAG = "GrowthServiceDialog"

    /**
     * Lets Java callers get the single object instance through a static method.
     */
    @JvmStatic
    fun getInst() = this

    /**
     * Used by addGrowthScoreByScene. It checks isResponseOk before anything else, so a response
     * with a bad status goes to onError and a good one goes to onSuccess.
     */
    class AddGrowthScoreCallback(
        private val callback: ResultCallback<AddUserGrowScoreResponse>
    ) : e<ApiResponse<AddUserGrowScoreResponse>> {
        override fun onFailure(call: b_2<ApiResponse<AddUserGrowScoreResponse>>?, t: Throwable) {
            callback.onError(t)
        }

        override fun onResponse(call: b_2<ApiResponse<AddUserGrowScoreResponse>>?, response: v<ApiResponse<AddUserGrowScoreResponse>>?) {
            // If the response is ok but its body or data is null, neither onSuccess nor onError is
            // called, so the caller gets no result.
            if (response.isResponseOk()) {
                response?.e()?.let { body ->
                    body.data?.let {
                        callback.onSuccess(it, response.e()?.statusCode, response.e()?.errCode, response.e()?.prompt, response.e()?.message)
                    }
                }
            } else {
                callback.onError(Throwable("api 错误，statusCode ${response.getStatusCode()}"))
            }
        }
    }

    /**
     * Unlike AddGrowthScoreCallback, this class does no status check. Any response that carries
     * non-null data goes to onSuccess, whatever its status code, and a null body or null data
     * calls nothing.
     */
    class GetGrowthScoreCallback(
        private val callback: ResultCallback<GetUserGrowScoreResponse>
    ) : e<ApiResponse<GetUserGrowScoreResponse>> {
        override fun onFailure(call: b_2<ApiResponse<GetUserGrowScoreResponse>>?, t: Throwable) {
            callback.onError(t)
        }

        override fun onResponse(call: b_2<ApiResponse<GetUserGrowScoreResponse>>?, response: v<ApiResponse<GetUserGrowScoreResponse>>?) {
            response?.e()?.let { body ->
                body.data?.let {
                    callback.onSuccess(it, response.e()?.statusCode, response.e()?.errCode, response.e()?.prompt, response.e()?.message)
                }
            }
        }
    }

    /**
     * Behaves the same as GetGrowthScoreCallback but for add responses, so postUserScore passes
     * data through without the status check that addGrowthScoreByScene applies.
     */
    class PostUserScoreCallback(
        private val callback: ResultCallback<AddUserGrowScoreResponse>
    ) : e<ApiResponse<AddUserGrowScoreResponse>> {
        override fun onFailure(call: b_2<ApiResponse<AddUserGrowScoreResponse>>?, t: Throwable) {
            callback.onError(t)
        }

        override fun onResponse(call: b_2<ApiResponse<AddUserGrowScoreResponse>>?, response: v<ApiResponse<AddUserGrowScoreResponse>>?) {
            response?.e()?.let { body ->
                body.data?.let {
                    callback.onSuccess(it, response.e()?.statusCode, response.e()?.errCode, response.e()?.prompt, response.e()?.message)
                }
            }
        }
    }

    /**
     * Registers GrowthSystem's listeners with the given StringCallback and with CheckInManager.
     * These are the only side effects of init.
     */
    override fun init(app: Application, depend: StringCallback) {
        depend.setCallback(GrowthSystem.configListener)
        CheckInManager.addListener(GrowthSystem.checkInListener)
    }

    override fun addGrowthScoreByScene(request: AddUserGrowScoreRequest, callback: ResultCallback<AddUserGrowScoreResponse>) {
        // A null scene returns at once without calling the callback. The same silence follows if
        // getGrowScoreApi returns null.
        request.scene ?: return

        GrowScoreApiHolder.getGrowScoreApi()?.addUserGrowScore(
            scene = request.scene,
            roomId = request.roomId,
            lessonId = request.lessonId,
            watchTime = request.watchTime,
            studentPaperId = request.studentPaperId
        )?.a(AddGrowthScoreCallback(callback))
    }

    override fun postUserScore(request: AddUserGrowScoreRequest, callback: ResultCallback<AddUserGrowScoreResponse>) {
        request.scene ?: return
        // Only scene, roomId and watchTime are sent. lessonId and studentPaperId are always sent
        // as null, whatever the request holds.
        GrowScoreApiHolder.getGrowScoreApi()?.addUserGrowScore(request.scene, request.roomId, null, request.watchTime, null)
            ?.a(PostUserScoreCallback(callback))
    }

    override fun getGrowthScoreByScene(request: GetUserGrowScoreRequest, callback: ResultCallback<GetUserGrowScoreResponse>) {
        // A null or empty scene list returns without a request and without calling the callback.
        val scene = request.scene ?: return
        if (scene.isEmpty()) {
            return
        }
        // Scenes are sent as a comma-separated list
        val sceneStr = StringBuilder()
        // Joins the scenes with commas and adds none after the last one, so [3, 7, 12] becomes
        // "3,7,12" and [5] becomes "5".
        scene.forEachIndexed { index, l ->
            sceneStr.append(l)
            if (index != scene.size - 1) {
                sceneStr.append(",")
            }
        }
        // A null studentPaperId is sent as 0L, and the two middle arguments are always null.
        GrowScoreApiHolder.getGrowScoreApi()?.getUserGrowScore(
            sceneStr.toString(),
            null,
            null,
            request.studentPaperId ?: 0L
        )?.a(GetGrowthScoreCallback(callback))
    }

    /**
     * Each getter reads GrowthSystem at the moment of the call and keeps no copy in this object.
     */
    override fun getQuizSubmitScore(): Int = GrowthSystem.quizSubmitScore

    override fun getQuizSingleJudgeScore(): Int = GrowthSystem.quizSingleJudgeScore

    override fun getQuizJudgeScore(): List<Pair<Int, Int>> = GrowthSystem.scorePairs

    /**
     * Always passes type 0. scene, buttonText and onDismiss are left to their declared defaults,
     * so no scene icon is looked up here unless that default supplies one.
     */
    override fun showQuizDialogAddGrowth(manager: FragmentManager, score: Int?, title: String?, content: String?, list: List<Int>): DialogFragment {
        return showGrowAddDialog(
            manager = manager,
            type = 0,
            score = score,
            title = title,
            content = content,
            currentList = list
        )
    }

    override fun getSignGrowthPoint(): Int = GrowthSystem.signScore

    /**
     * A null scene skips the icon lookup and passes null to setIconDrawable.
     */
    override fun showGrowAddDialog(manager: FragmentManager, scene: Int?, score: Int?, title: String?, content: String?, type: Int?, buttonText: String?, onDismiss: (() -> Unit)?, currentList: List<Int>?): GrowthAddDialog {
        val dataBuilder = GrowthAddDialog.GrowthAddDialogBuilder()
        val data = dataBuilder
            .setDialogTitle(title)
            .setDialogHint(content)
            .setIconDrawable(scene?.let { numberDrawableRes(it) })
            .setConfirmBtnText(buttonText)
            .setGrowthCount(score)
            .setOrientationMode(type)
            .setConfirmAction(onDismiss)
            .setWindowFlags(currentList)
            .build()
        // The dialog is built and returned even when the manager is destroyed, so the caller may
        // receive a dialog that was never shown.
        if (!manager.isDestroyed) {
            data.show(manager, TAG)
        }
        return data
    }

    override fun getWatchLiveGrowthPoint(): Int = GrowthSystem.watchScore

    override fun getWatchVideoTime(): Int = GrowthSystem.videoWatchTimeGte

    override fun getWatchVideoRequirePercent(): Double = GrowthSystem.videoFinishPctGte

    override fun getWatchLiveRequireSecond(): Int = GrowthSystem.classRoomWatchTimeGte

    override fun getVoteGrowthPoint(): Int = GrowthSystem.voteScore

    override fun getVoteGrowthCase(): ArrayList<Int> = GrowthSystem.voteStatusIn

    /**
     * Called with a scene value from showGrowAddDialog despite the parameter name, and returns
     * whatever GrowthSystem.getSceneIcon gives, which may be null.
     */
    override fun numberDrawableRes(score: Int): Int? {
        return GrowthSystem.getSceneIcon(score)
    }
}
