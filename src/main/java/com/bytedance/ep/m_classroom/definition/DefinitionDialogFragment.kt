/*
 * Shows a slide-bar chooser for standard and high definition and switches the shared controller
 * when the user taps one. initContentView attaches onClick to every child of the chooser layout
 * and preselects the child matching the controller's current definition. onClick maps the tapped
 * view id back to a Definition, asks the controller to switch, notifies a review host, closes the
 * dialog and logs the choice.
 */
package com.bytedance.ep.m_classroom.definition

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.bytedance.ep.basebusiness.dialog.app_store_review.ReviewDialogHost
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.dialog.SlideBarDialogFragment
import com.bytedance.ep.m_classroom.scene.shell.CommonParamsProvider

class DefinitionDialogFragment : SlideBarDialogFragment(R.layout.classroom_layout_definition_dialog),
    View.OnClickListener {

    /**
     * Super-high has no view in this chooser, so it maps to null and no child is preselected.
     */
    private fun Definition.idOf(): Int? {
        return when (this) {
            Definition.DEF_STANDARD -> R.id.classroom_definition_standard
            Definition.DEF_HIGH -> R.id.classroom_definition_high
            else -> null
        }
    }

    /**
     * Ids of any other children map to null, so tapping them only changes selection.
     */
    private fun definitionOf(id: Int): Definition? {
        return when (id) {
            R.id.classroom_definition_high -> Definition.DEF_HIGH
            R.id.classroom_definition_standard -> Definition.DEF_STANDARD
            else -> null
        }
    }

    private fun logDefinitionChoose(definition: Definition) {
        LogEvent.EventBuilder.obtain("epclass_resolution_choose")
            .addString("label", if (definition == Definition.DEF_HIGH) "high" else "standard")
            .addAll(ComponentFinder.find(CommonParamsProvider::class.java, this).getCommonParams())
            .flush()
    }

    override fun initContentView(parent: FrameLayout) {
        super.initContentView(parent)
        parent.findViewById<ConstraintLayout>(R.id.classroom_definition_chooser)
            ?.children?.forEach { it?.setOnClickListener(this) }

        DefinitionControllerHolder.controller?.definitionLiveData?.value?.idOf()?.let { id ->
            parent.findViewById<ConstraintLayout>(R.id.classroom_definition_chooser)
                ?.findViewById<View?>(id)?.isSelected = true
        }
    }

    override fun onClick(view: View?) {
        // Tapping the already selected view is ignored, so re-choosing the current definition
        // neither switches nor dismisses.
        view?.takeIf { !it.isSelected }?.apply {
            isSelected = true
            (parent as? ViewGroup)?.children?.forEach { it.isSelected = it.id == id }
            definitionOf(id)?.let {
                DefinitionControllerHolder.controller?.switchDefinition(it)
                (activity as? ReviewDialogHost)?.onScoreSelected(true)
                dismissAllowingStateLoss()
                logDefinitionChoose(it)
            }
        }
    }
}
