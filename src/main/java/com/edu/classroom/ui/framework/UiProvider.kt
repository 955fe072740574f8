package com.edu.classroom.ui.framework

import com.edu.classroom.ui.framework.layout.LayoutContext

/**
 * Public API of Ui Module
 * */
interface UiProvider {
    /**
     * Built from the context and optional theme passed to LayoutContext's constructor.
     */
    val layoutContext: LayoutContext
}
