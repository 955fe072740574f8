package com.edu.classroom.im.ui.half.framework.panel

/**
 * Whether the chat's input panel is shown or hidden; the chat view model starts it HIDED.
 */
enum class PanelState {
    SHOWN,
    HIDED
}
