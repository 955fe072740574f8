/*
 * Callback telling the host which feedback option was tapped, and where.
 */
package com.drariza.scene.teach.component.feedback

interface FeedbackOptionClickListener {
    fun onFeedbackOptionItemClicked(position: Int, feedbackOption: FeedbackOption)
}
