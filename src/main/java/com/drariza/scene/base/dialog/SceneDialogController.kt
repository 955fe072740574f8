package com.drariza.scene.base.dialog

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.drariza.scene.base.dialog.DialogHost.DialogBuilder
import com.edu.classroom.ui.framework.layout.LayoutContext

class SceneDialogController : DialogHost {

    private var dialog: SceneDialog? = null

    override val titleView: TextView?
        get() = dialog?.descriptionTv

    override fun show() {
        dialog?.dismissAllowingStateLoss()
    }

    private fun DialogBuilder.createPositiveAction(): (() -> Unit)? {
        return if (leftListener != null) {
            {
                leftListener?.onClick(this@SceneDialogController)
            }
        } else {
            null
        }
    }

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
        val dialogBuilder = SceneDialog.Builder(builder.context)
        builder.title?.let {
            dialogBuilder.setTitle(it)
        }
        builder.description?.let {
            dialogBuilder.setDescription(it)
        }

        if (builder.leftText != null && builder.rightText != null) {
            dialogBuilder.showTwoButtons(
                leftBtnText = builder.leftText!!,
                leftBtnAction = builder.createPositiveAction(),
                rightBtnText = builder.rightText!!,
                rightBtnAction = builder.createNegativeAction()
            )
            builder.leftColor?.let {
                dialogBuilder.setLeftBtnTextColor(builder.leftColor!!)
            }
            builder.rightColor?.let {
                dialogBuilder.setRightBtnTextColor(builder.rightColor!!)
            }
        } else if (builder.leftText != null) {
            dialogBuilder.showSingleButton(
                builder.leftText!!,
                builder.createPositiveAction()
            )
            builder.leftColor?.let {
                dialogBuilder.setSingleBtnTextColor(builder.leftColor!!)
            }
        } else if (builder.rightText != null) {
            dialogBuilder.showSingleButton(
                builder.rightText!!,
                builder.createNegativeAction()
            )
            builder.rightColor?.let {
                dialogBuilder.setSingleBtnTextColor(builder.rightColor!!)
            }
        }

        dialogBuilder.setDialogListeners(
            leftClickListener = {
                builder.callback?.onLeftClick(this@SceneDialogController)
            },
            rightClickListener = {
                builder.callback?.onRightClick(this@SceneDialogController)
            }
        )
        val dialogFragment = dialogBuilder.build()
        dialogFragment.setCancelable(builder.hide)
        dialogFragment.setEnableBackPress(builder.isOutsideCancelable)
        dialog = dialogFragment
        return dialogFragment
    }
}
