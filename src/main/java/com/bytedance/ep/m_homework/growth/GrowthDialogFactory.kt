/*
 * Builds the title and body text of a growth dialog from the paper type, the judged score and
 * whether the call comes from the submit flow, then packs them with the growth count into
 * GrowthDialogContent. createContent picks the title first and then passes the score to
 * getEvaluationText, which maps it to one of three text levels.
 */
package com.bytedance.ep.m_homework.growth

import com.bytedance.ep.i_growth.HomeworkPaperType
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.utils.ContextSupplier

/**
 * 创建成长弹窗内容
 */
object GrowthDialogFactory {
    fun createContent(
        paperType: HomeworkPaperType,
        evaluation: Int?,
        growthCount: Int,
        isSubmit: Boolean
    ): GrowthDialogContent {
        // The subjective-submit title appears only when both conditions hold. A judge call on a
        // subjective paper, or any call for another paper type, gets the generic title.
        val title = if (isSubmit && paperType == HomeworkPaperType.SUBJECTIVE) {
            GrowthScoreHelper.getStringById(HomeworkResources.StringRes.growth_dialog_title_subjective_submit)
        } else {
            GrowthScoreHelper.getStringById(HomeworkResources.StringRes.growth_dialog_title)
        }
        val content = when (paperType) {
            // A null score is treated as 0, so it falls into the low text.
            HomeworkPaperType.SUBJECTIVE -> getEvaluationText(evaluation ?: 0, true)
            else -> getEvaluationText(evaluation ?: 0, false)
        }
        return GrowthDialogContent(title, content, growthCount)
    }

    /**
     * createContent passes true only for subjective papers, so true selects the subjective strings
     * and false the objective ones. A score of 80 and up is high, 60 to 79 is medium and anything
     * lower is low. For example, 75 fails the first check and passes the second, so it gets the
     * medium text.
     */
    private fun getEvaluationText(evaluation: Int, isSubmit: Boolean): String {
        return if (isSubmit) {
            when {
                evaluation >= 80 -> ContextSupplier.application
                    .getString(HomeworkResources.StringRes.growth_subjective_evaluation_high)
                evaluation >= 60 -> ContextSupplier.application
                    .getString(HomeworkResources.StringRes.growth_subjective_evaluation_medium)
                else -> ContextSupplier.application
                    .getString(HomeworkResources.StringRes.growth_subjective_evaluation_low)
            }
        } else {
            when {
                evaluation >= 80 -> ContextSupplier.application
                    .getString(HomeworkResources.StringRes.growth_objective_evaluation_high)
                evaluation >= 60 -> ContextSupplier.application
                    .getString(HomeworkResources.StringRes.growth_objective_evaluation_medium)
                else -> ContextSupplier.application
                    .getString(HomeworkResources.StringRes.growth_objective_evaluation_low)
            }
        }
    }
}
