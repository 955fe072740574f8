/*
 * Shows growth-score dialogs for homework papers in two flows. addGrowthScoreAndShowDialog reports
 * a submit to the growth service and shows the points it returns. fetchGrowthScoreAndShowDialog
 * queries the points of a judge scene for subjective papers and shows them. Both flows map the
 * homework type to a scene value, call the service from ServiceManager through a callback, add up
 * the returned scores and build the dialog text through GrowthDialogFactory. For subjective papers
 * they share a per-paper status in shared preferences: the submit flow writes 1, and a shown judge
 * dialog writes 2, after which the judge flow skips that paper.
 */
package com.bytedance.ep.m_homework.growth

import androidx.fragment.app.FragmentManager
import com.bytedance.ep.i_growth.HomeworkPaperType
import com.bytedance.ep.i_growth.HomeworkType
import com.bytedance.ep.i_growth.IGrowthService
import com.bytedance.ep.i_growth.ResultCallback
import com.bytedance.ep.rpc_idl.model.ep.growscore.GrowScoreScene
import com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi.AddUserGrowScoreRequest
import com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi.AddUserGrowScoreResponse
import com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi.GetUserGrowScoreRequest
import com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi.GetUserGrowScoreResponse
import com.bytedance.ep.utils.ContextSupplier
import com.bytedance.ep.utils.data.sp.SharedPrefsUtil
import com.bytedance.news.common.service.manager.ServiceManager

/**
 * 成长值和弹窗管理工具类
 */
object GrowthScoreHelper {

    /**
     * 记录成长弹窗弹出
     */
    private fun recordDialogShown(studentPaperId: String) {
        // Status 1 is stored under the "no_completed_dialog" preference, keyed by the paper id,
        // and lets a later judge query go ahead.
        SharedPrefsUtil.putInt(
            "no_completed_dialog",
            studentPaperId,
            1
        )
    }

    /**
     * 记录成长弹窗关闭
     */
    private fun recordDialogDismissed(studentPaperId: String) {
        // Status 2 stops any later fetchGrowthScoreAndShowDialog call for this paper before it
        // sends a request.
        SharedPrefsUtil.putInt(
            "no_completed_dialog",
            studentPaperId,
            2
        )
    }

    /**
     * 判断该 pplId 下记录的成长弹窗状态是否为已弹出（未记录时默认视为已弹出）
     */
    private fun isDialogShown(studentPaperId: String): Boolean {
        // Because the default is 1, a paper with no stored status counts as shown, so the judge
        // flow still runs for papers that never went through the submit flow.
        val status = SharedPrefsUtil.getInt(
            "no_completed_dialog",
            studentPaperId,
            1
        )
        return status == 1
    }

    /**
     * 从资源 ID 获取字符串
     */
    fun getStringById(resId: Int): String {
        return ContextSupplier.application.getString(resId)
    }

    /**
     * 根据作答类型获取成长值场景
     */
    private fun getGrowScoreSceneValue(homeworkType: HomeworkType, isSubmit: Boolean): Int {
        // Preview (TYPE_PRE) and review (TYPE_NEXT) each have a submit scene and a judge scene.
        // Any other homework type yields -1, and that value is still sent in the request.
        return when {
            homeworkType == HomeworkType.TYPE_PRE -> (if (isSubmit) {
                GrowScoreScene.PaperPreviewSubmit
            } else {
                GrowScoreScene.PaperPreviewJudge
            }).value

            homeworkType == HomeworkType.TYPE_NEXT -> (if (isSubmit) {
                GrowScoreScene.PaperReviewSubmit
            } else {
                GrowScoreScene.PaperReviewJudge
            }).value

            else -> -1
        }
    }

    /**
     * 主观题判题后查询成长值并展示弹窗
     *
     * @param fragmentManager Fragment 管理器
     * @param homeworkType 作答类型（预习/复习）
     * @param studentPaperId pplId
     * @param evaluation 判题分数
     * @param paperType 试卷类型（客观题/主观题）
     *
     * 处理逻辑：
     * - 仅主观题、弹窗状态为已弹出且有判题分数时查询，有对应场景的成长值时弹出
     */
    fun fetchGrowthScoreAndShowDialog(
        fragmentManager: FragmentManager,
        homeworkType: HomeworkType,
        studentPaperId: String,
        evaluation: Int?,
        paperType: HomeworkPaperType
    ) {
        // 主观题判题时：只在记录状态为已弹出且有判题分数时处理
        if (paperType == HomeworkPaperType.SUBJECTIVE) {
            // This returns once status 2 has been stored, so a paper whose judge dialog was
            // already shown gets no further request.
            if (!isDialogShown(studentPaperId)) {
                return
            }
            if (evaluation == null) {
                return
            }
            // 判题：使用 Judge scene
            val sceneValue = getGrowScoreSceneValue(homeworkType, false)
            val growthService = ServiceManager.getService(IGrowthService::class.java)
            // toLong throws NumberFormatException when studentPaperId is not a number.
            val request = GetUserGrowScoreRequest(
                scene = listOf(sceneValue.toLong()),
                studentPaperId = studentPaperId.toLong()
            )
            // If no IGrowthService is registered, the ?. call is skipped and no dialog appears.
            growthService?.getGrowthScoreByScene(
                request,
                object : ResultCallback<GetUserGrowScoreResponse> {
                    override fun onSuccess(
                        response: GetUserGrowScoreResponse?,
                        code: Int?,
                        subCode: Int?,
                        desc: String?,
                        noticeType: String?
                    ) {
                        val infoList = response?.infoList
                        // Only entries for the requested judge scene decide whether a dialog is
                        // shown; a response without such an entry ends here.
                        val filteredInfoList = infoList?.filter { it.scene == sceneValue }

                        if (filteredInfoList == null || filteredInfoList.isEmpty()) {
                            return
                        }

                        // 计算实际增长成长值（累加所有场景的 score）
                        var totalScore = 0
                        // The total adds the score of every entry in infoList, not only the
                        // filtered ones. With an entry of 5 for the judge scene and 3 for another
                        // scene, the dialog shows 8. Each score is converted with toInt before it
                        // is added.
                        if (!infoList.isNullOrEmpty()) {
                            for (info in infoList) {
                                totalScore += info.score.toInt()
                            }
                        }

                        // isSubmit false keeps the generic title, even for subjective papers.
                        val dialogContent = GrowthDialogFactory.createContent(
                            paperType = paperType,
                            evaluation = evaluation,
                            growthCount = totalScore,
                            isSubmit = false
                        )
                        // The status is set to 2 right after the dialog is requested, so later
                        // judge calls for this paper stop at the isDialogShown check.
                        growthService.showGrowAddDialog(
                            manager = fragmentManager,
                            score = totalScore,
                            title = dialogContent.title,
                            content = dialogContent.content
                        )
                        // 弹窗已弹出，记录状态为已关闭，之后不再弹出
                        recordDialogDismissed(studentPaperId)
                    }

                    // A failed query shows nothing and leaves the status unchanged, so a later
                    // call can try again.
                    override fun onError(throwable: Throwable) {
                        // 请求失败时不弹窗
                    }
                }
            )
        }
    }

    /**
     * 调用成长值增加接口并展示成长弹窗（提交流程）
     */
    fun addGrowthScoreAndShowDialog(
        fragmentManager: FragmentManager,
        homeworkType: HomeworkType,
        studentPaperId: String,
        evaluation: Int?,
        paperType: HomeworkPaperType
    ) {
        // 主观题：记录弹窗状态为已弹出
        if (paperType == HomeworkPaperType.SUBJECTIVE) recordDialogShown(studentPaperId)

        // For subjective papers, status 1 was already written above, before the request and
        // whether or not it succeeds. Objective papers leave the status untouched. The submit flow
        // uses the submit scene of the homework type.
        val sceneValue = getGrowScoreSceneValue(homeworkType, true) // 提交使用 Submit scene

        val growthService = ServiceManager.getService(IGrowthService::class.java)
        // Unlike the judge query, this request carries a single scene value rather than a list.
        // studentPaperId must parse as a Long.
        val request = AddUserGrowScoreRequest(
            scene = sceneValue,
            studentPaperId = studentPaperId.toLong()
        )

        growthService?.addGrowthScoreByScene(
            request,
            object : ResultCallback<AddUserGrowScoreResponse> {
                override fun onSuccess(
                    response: AddUserGrowScoreResponse?,
                    code: Int?,
                    subCode: Int?,
                    desc: String?,
                    noticeType: String?
                ) {
                    val infoList = response?.infoList
                    // A missing or empty list ends the flow without a dialog.
                    if (infoList.isNullOrEmpty()) {
                        return
                    }

                    // 计算实际增长成长值（累加所有场景的 score）
                    var totalScore = 0L
                    // Scores are summed as Long and then narrowed with toInt for the dialog.
                    // Unlike the judge flow, no entry is filtered by scene.
                    for (info in infoList) {
                        totalScore += info.score
                    }

                    // isSubmit true gives subjective papers the subjective-submit title.
                    val dialogContent = GrowthDialogFactory.createContent(
                        paperType = paperType,
                        evaluation = evaluation,
                        growthCount = totalScore.toInt(),
                        isSubmit = true
                    )
                    growthService.showGrowAddDialog(
                        manager = fragmentManager,
                        score = totalScore.toInt(),
                        title = dialogContent.title,
                        content = dialogContent.content
                    )
                }

                // A failure brings no retry and no status change.
                override fun onError(throwable: Throwable) {
                    // 请求失败不弹窗
                }
            }
        )
    }
}
