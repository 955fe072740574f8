/*
 * Hooks into LayoutInflater view creation through the Factory interface and keeps the non-null
 * ThemeConfig given at construction; an inflater with this factory installed calls onCreateView
 * for each view it inflates.
 */
package com.edu.classroom.ui.framework.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.edu.classroom.ui.framework.config.ThemeConfig

internal class ThemeInflaterFactory(private val theme: ThemeConfig) : LayoutInflater.Factory {
    override fun onCreateView(name: String?, context: Context, attrs: AttributeSet?): View? {
        TODO("Not yet implemented")
    }
}
