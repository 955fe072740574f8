/*
 * Dialog base that, once attached, takes the LayoutContext of the UiProvider found through
 * FragmentLookup and keeps it in themeManager.
 */
package com.drariza.scene.base.fragment

import android.content.Context
import androidx.fragment.app.DialogFragment
import com.edu.classroom.ui.framework.UiProvider
import com.edu.classroom.ui.framework.layout.LayoutContext
import com.edu.classroom.ui.lookup.FragmentLookup

open class SceneDialogFragment : DialogFragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        themeManager = FragmentLookup.find(UiProvider::class.java, this).layoutContext
    }

    /**
     * Stays null until onAttach has run.
     */
    var themeManager: LayoutContext? = null

}
