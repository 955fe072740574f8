package com.bytedance.ep.basebusiness.dialog.app_store_review

/**
 * Records the review prompt as the app-store rating survey: a shown prompt opens a record, the
 * person's answer scores it (five stars, or next time).
 */
class AppStoreReviewHelper private constructor() {

    fun onInlineRate() {
        AppStoreReviewDialogManager.surveyRecorder.submitRecord()
    }

    fun onRateResult(fiveStar: Boolean) {
        AppStoreReviewDialogManager.surveyRecorder.submitScore(fiveStar)
    }

    companion object {
        private val instance = AppStoreReviewHelper()

        @JvmStatic
        fun getInstance(): AppStoreReviewHelper = instance
    }
}
