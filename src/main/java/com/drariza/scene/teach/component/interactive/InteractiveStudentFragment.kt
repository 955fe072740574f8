/*
 * Student-side interactive fragment whose feedback button logs the click and opens a feedback
 * dialog.
 */
package com.drariza.scene.teach.component.interactive

import android.widget.ImageView
import com.drariza.scene.base.extension.showDialogInFragment
import com.drariza.scene.base.fragment.SceneBaseFragment
import com.drariza.scene.base.fragment.SceneComponentFragment
import com.drariza.scene.teach.TeachResources
import com.drariza.scene.teach.component.feedback.FeedbackFragment
import com.drariza.scene.teach.log.FeedbackLog

class InteractiveStudentFragment : SceneComponentFragment(
    layoutId = TeachResources.LayoutIds.interactiveStudent
) {

    private val viewModel: InteractiveViewModel by lazy {
        createViewModel(InteractiveViewModel::class.java)
    }

    override fun lateInitView() {
        // This throws if called before the fragment has a view; a layout without the feedback
        // button just gets no handler.
        view!!
            .findViewById<ImageView?>(TeachResources.ViewIds.feedbackButton)
            ?.setOnClickListener {
                FeedbackLog.logFeedbackClick(SceneBaseFragment.appLog)
                showFeedbackPanel()
            }
    }

    private fun showFeedbackPanel() {
        // A new FeedbackFragment, sharing this fragment's dependencyProvider, is shown under the
        // tag "feedback" on each click.
        showDialogInFragment(
            FeedbackFragment(dependencyProvider),
            "feedback"
        )
    }

}
