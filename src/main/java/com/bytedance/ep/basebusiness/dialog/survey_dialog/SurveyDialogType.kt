/*
 * Models each kind of satisfaction survey as a serializable singleton with a numeric code, an
 * optional completion toast, a rule for which activity may host it, and a factory for its dialog
 * fragment. A caller checks canShowOn for the current activity, then passes the server's
 * survey-card response to createDialogFragment. Hosting rules read the tab name from activities
 * that implement TabNameProvider.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog

import android.app.Activity
import androidx.core.os.bundleOf
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.basebusiness.dialog.survey_dialog.fragment.BaseSurveyDialogFragment
import com.bytedance.ep.basebusiness.dialog.survey_dialog.fragment.NpsSurveyDialogFragment
import com.bytedance.ep.basebusiness.dialog.survey_dialog.fragment.ServiceSurveyDialogFragment
import com.bytedance.ep.basebusiness.e.TabNameProvider
import com.bytedance.ep.rpc_idl.model.ep.apireport.CheckSurveyCardResponse
import com.bytedance.ep.uikit.base.ResourceUtils
import java.io.Serializable

sealed class SurveyDialogType : Serializable {
    abstract val code: Int
    /**
     * Each override resolves its string once, when that object is first initialized.
     */
    open val toastOnFinish: String? = null

    /**
     * Defaults refuse both hosting and fragment creation, so types overriding neither, like
     * CourseQualitySurveyInLearning and IMServiceSurvey, never appear through this path.
     */
    open fun canShowOn(activity: Activity?): Boolean = false

    open fun createDialogFragment(data: CheckSurveyCardResponse): BaseSurveyDialogFragment? = null

    object NpsSurvey : SurveyDialogType() {
        override val code = 1
        override val toastOnFinish = ResourceUtils.getString(AppResources.ResourceStrings.survey_finish_toast_nps)
        /**
         * The response travels to the fragment under the "survey_card_data" argument key.
         */
        override fun createDialogFragment(data: CheckSurveyCardResponse): BaseSurveyDialogFragment = NpsSurveyDialogFragment().apply {
            arguments = bundleOf("survey_card_data" to data)
        }

        /**
         * Needs both a launch count of at least 4 and a matching tab. Example: count 3 on "study"
         * gives false; count 4 on "me" gives true.
         */
        override fun canShowOn(activity: Activity?): Boolean {
            SatisfactionSurveyManager.getLaunchAppCount().let {
                if (it < 4) return false
            }
            // Activities without a tab name can never host this survey.
            if (activity is TabNameProvider) {
                activity.getTabName().let {
                    if (it == "study" || it == "me" || it == "android_developer") {
                        return true
                    }
                }
                return false
            } else {
                return false
            }
        }
    }

    object CourseQualitySurvey : SurveyDialogType() {
        override val code = 3
        override val toastOnFinish = ResourceUtils.getString(AppResources.ResourceStrings.survey_finish_toast_course_quality)
        /**
         * Both service-style surveys share one fragment class and tell it which type it shows
         * through "service_survey_dialog_type"; sending the object works because the sealed class
         * is Serializable.
         */
        override fun createDialogFragment(data: CheckSurveyCardResponse): BaseSurveyDialogFragment = ServiceSurveyDialogFragment().apply {
            arguments = bundleOf(
                "survey_card_data" to data,
                "service_survey_dialog_type" to CourseQualitySurvey
            )
        }

        /**
         * Unlike the NPS survey, there is no launch-count requirement here.
         */
        override fun canShowOn(activity: Activity?): Boolean {
            if (activity is TabNameProvider) {
                activity.getTabName().let {
                    if (it == "pick_course" || it == "study" || it == "android_developer") {
                        return true
                    }
                }
                return false
            } else {
                return false
            }
        }
    }

    object CourseQualitySurveyInLearning : SurveyDialogType() {
        override val code = 2
        override val toastOnFinish = ResourceUtils.getString(AppResources.ResourceStrings.survey_finish_toast_course_quality)
    }

    object IMServiceSurvey : SurveyDialogType() {
        override val code = 4
        override val toastOnFinish = ResourceUtils.getString(AppResources.ResourceStrings.survey_finish_toast_service)
    }

    object CourseMaterialSurvey : SurveyDialogType() {
        override val code = 5
        override val toastOnFinish = ResourceUtils.getString(AppResources.ResourceStrings.survey_finish_toast_service)
        /**
         * Only the "course_material_page" and "android_developer" tab names allow this survey.
         */
        override fun canShowOn(activity: Activity?): Boolean {
            if (activity is TabNameProvider) {
                activity.getTabName().let {
                    if (it == "course_material_page" || it == "android_developer") {
                        return true
                    }
                }
                return false
            } else {
                return false
            }
        }

        override fun createDialogFragment(data: CheckSurveyCardResponse): BaseSurveyDialogFragment = ServiceSurveyDialogFragment().apply {
            arguments = bundleOf(
                "survey_card_data" to data,
                "service_survey_dialog_type" to CourseMaterialSurvey
            )
        }
    }
}
