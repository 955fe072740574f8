/*
 * Wraps the Android Context used for layout work, built together with an optional theme.
 */
package com.edu.classroom.ui.framework.layout

import android.content.Context
import com.edu.classroom.ui.framework.config.ThemeConfig

class LayoutContext {
    private val context: Context

    constructor(context: Context, theme: ThemeConfig?) {
        this.context = context
    }
}
