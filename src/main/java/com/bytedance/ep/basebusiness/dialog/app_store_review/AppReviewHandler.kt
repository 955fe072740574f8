package com.bytedance.ep.basebusiness.dialog.app_store_review

/**
 * A screen that takes a changed playback speed into account when it asks for an app review.
 */
interface AppReviewHandler {
    fun setAppReviewSpeedChanged(changed: Boolean)
}
