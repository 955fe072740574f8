/*
 * Base fragment contract that lets a host check and toggle the RTC debug panel's floating button.
 */
package com.edu.classroom.debug

import androidx.fragment.app.Fragment

/**
 * @Description  RTC调试面板
 */
abstract class RtcDebugPanelController : Fragment() {
  abstract fun isPanelButtonVisible(): Boolean
  abstract fun switchPanelButtonVisibility()
}
