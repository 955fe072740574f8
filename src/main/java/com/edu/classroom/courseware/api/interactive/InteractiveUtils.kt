/*
 * Reads the WebView switch from core classroom settings and decides which FileType values count as
 * interactive.
 */
package com.edu.classroom.courseware.api.interactive

import com.edu.classroom.base.settings.CoreSettingsManager
import edu.drariza.page.FileType

fun isWebViewEnabled(): Boolean =
    CoreSettingsManager.getClassroomCoreSettings().webViewSettings().isEnabled()

/**
 * Only the Interactive, H5 and Cocos types return true.
 */
fun isInteractiveType(type: FileType): Boolean =
    type == FileType.FileTypeInteractive || type == FileType.FileTypeH5 || type == FileType.FileTypeCocos
