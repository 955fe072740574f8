/*
 * Builds a SceneDialog fragment from a generic DialogBuilder and acts as the DialogHost that the
 * builder's listeners receive. createFragment copies the title and description and picks a
 * two-button or single-button layout from which button texts are set. It wraps the left and right
 * listeners in lambdas that pass this controller. The built fragment is stored, so titleView and
 * show work only after createFragment has run.
 */
package com.drariza.scene.base.dialog

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.drariza.scene.base.dialog.DialogHost.DialogBuilder
import com.edu.classroom.ui.framework.layout.LayoutContext

class SceneDialogController : DialogHost {

    /**
     * Latest fragment from createFragment; null before the first build, which makes titleView null
     * too.
     */
    private var dialog: SceneDialog? = null

    override val titleView: TextView?
        get() = dialog?.descriptionTv

    override fun show() {
        dialog?.dismissAllowingStateLoss()
    }

    /**
     * Gives null when no left listener is set, so the button gets no callback; the lambda reads
     * leftListener again at click time.
     */
    private fun DialogBuilder.createPositiveAction(): (() -> Unit)? {
        return if (leftListener != null) {
            {
                leftListener?.onClick(this@SceneDialogController)
            }
        } else {
            null
        }
    }

    /**
     * Same as the left action, but for the right listener.
     */
    private fun DialogBuilder.createNegativeAction(): (() -> Unit)? {
        return if (rightListener != null) {
            {
                rightListener?.onClick(this@SceneDialogController)
            }
        } else {
            null
        }
    }

    override fun createFragment(builder: DialogBuilder, layoutContext: LayoutContext?): DialogFragment {
        val dialogBuilder = SceneDialog.Builder(builder.context, layoutContext)
        builder.title?.let {
            dialogBuilder.setDialogTitle(it)
        }
        builder.description?.let {
            dialogBuilder.setDialogDescription(it)
        }

        // Both texts give two buttons; only one gives a single button with that side's callback
        // and colour. For example, leftText null and rightText "OK" takes the third branch. With
        // neither set, no button call is made.
        if (builder.leftText != null && builder.rightText != null) {
            dialogBuilder.showTwoButtons(
                leftBtnText = builder.leftText!!,
                leftBtnCallback = builder.createPositiveAction(),
                rightBtnText = builder.rightText!!,
                rightBtnCallback = builder.createNegativeAction()
            )
            // A colour is copied only when the builder has one, so the SceneDialog default stays
            // otherwise.
            builder.leftColor?.let {
                dialogBuilder.leftBtnTextColor = builder.leftColor!!
            }
            builder.rightColor?.let {
                dialogBuilder.rightBtnTextColor = builder.rightColor!!
            }
        } else if (builder.leftText != null) {
            dialogBuilder.showSingleButton(
                builder.leftText!!,
                builder.createPositiveAction()
            )
            builder.leftColor?.let {
                dialogBuilder.singleBtnTextColor = builder.leftColor!!
            }
        } else if (builder.rightText != null) {
            dialogBuilder.showSingleButton(
                builder.rightText!!,
                builder.createNegativeAction()
            )
            builder.rightColor?.let {
                dialogBuilder.singleBtnTextColor = builder.rightColor!!
            }
        }

        dialogBuilder.setDialogListeners(
            onShown = {
                builder.callback?.onLeftClick(this@SceneDialogController)
            },
            onHidden = {
                builder.callback?.onRightClick(this@SceneDialogController)
            }
        )
        val dialogFragment = dialogBuilder.build()
        dialogFragment.setCancelable(builder.shown)
        dialogFragment.setEnableBackPress(builder.outsideCancelable)
        // Kept so later titleView reads and show calls reach this instance; a new build replaces
        // the old reference.
        dialog = dialogFragment
        return dialogFragment
    }
}
