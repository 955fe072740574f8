/*
 * Decides when to show satisfaction survey dialogs, running each check as a coroutine on the main
 * scope. Both entry points return early while isSurveyShowing is set or the repository reports an
 * active dialog type. Otherwise they fetch a survey card per type code and show a dialog on the
 * top activity when a card exists. showSurveys caches dialogs it cannot show yet, so a later call
 * can show them.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog

import androidx.core.os.bundleOf
import com.bytedance.ep.basebusiness.dialog.outside.BaseOutsideDialog
import com.bytedance.ep.basebusiness.dialog.survey_dialog.fragment.GroupChatSurveyDialog
import com.bytedance.ep.utils.AppHolder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object SurveyDialogManager {

    /**
     * This object only ever sets the flag to true.
     */
    @JvmStatic
    var isSurveyShowing = false

    private val repository = SatisfactionSurveyManager

    /**
     * Keyed by type code and cleared after every show.
     */
    private var dialogs = mutableMapOf<Int, BaseOutsideDialog>()

    private val scope = MainScope()

    private var triggerCount = 0

    // The IM service survey is only shown from the second trigger on.
    fun checkImServiceSurvey() = scope.launch {
        // Counted before the guard, so triggers skipped while a survey is showing still count
        // toward the threshold.
        triggerCount ++
        if (isSurveyShowing || repository.getActiveDialogType() != null) {
            return@launch
        }
        val type = SurveyDialogType.IMServiceSurvey
        val checkSurveyCard = repository.fetchCheckSurveyCard(type.code)
        if (checkSurveyCard != null && checkSurveyCard.hasCard && triggerCount >= 2 && !isSurveyShowing) {
            // Without a top activity nothing is shown and the flag stays false.
            val activity = AppHolder.getTopActivity() ?: return@launch
            isSurveyShowing = true
            val dialog = GroupChatSurveyDialog().apply {
                arguments = bundleOf(
                    "survey_card_data" to checkSurveyCard,
                    "service_survey_dialog_type" to type
                )
            }
            dialog.show(activity.fragmentManager, "im_survey_dialog")
        }
    }

    // Shows the first survey that has a card and can be shown on the top activity;
    // dialogs that cannot be shown yet are cached by type code.
    fun showSurveys(vararg dialogTypes: SurveyDialogType) = scope.launch {
        val launchAppCount = repository.getLaunchAppCount()
        var showInTime: SurveyDialogType? = null
        if (isSurveyShowing || repository.getActiveDialogType() != null) {
            return@launch
        }
        for (type in dialogTypes) {
            // With types A then B, where B is cached and showable, an unshowable A gets cached and
            // B's cached dialog is picked.
            if (dialogs.contains(type.code)) {
                val activity = AppHolder.getTopActivity()
                if (!isSurveyShowing && type.canShowOn(activity)) {
                    showInTime = type
                    break
                }
            }
            val checkSurveyCard = repository.fetchCheckSurveyCard(type.code)
            if (checkSurveyCard != null && checkSurveyCard.hasCard) {
                val activity = AppHolder.getTopActivity()
                // A null fragment is neither shown nor cached.
                val dialog = type.createDialogFragment(checkSurveyCard)?.apply {
                    dialogType = type
                }
                if (!isSurveyShowing && type.canShowOn(activity) && dialog != null) {
                    isSurveyShowing = true
                    dialog.showDialogByQueue()
                    dialogs.clear()
                    break
                } else dialog?.apply { dialogs[type.code] = dialog }
            }
        }
        // Null when the loop ended without picking a cached dialog, including after a direct show.
        showInTime ?: return@launch
        isSurveyShowing = true
        dialogs[showInTime.code]?.showDialogByQueue()
        dialogs.clear()
    }


}
