/*
 * Lets a screen report the user's rating choice and, by default, forwards prompt requests to
 * AppStoreReviewDialogManager.notifyTrigger.
 */
package com.bytedance.ep.basebusiness.dialog.app_store_review

interface ReviewDialogHost {
  fun onScoreSelected(fiveStar: Boolean)

  fun notifyShowReviewDialog(trigger: String) {
    AppStoreReviewDialogManager.notifyTrigger(trigger)
  }
}
