/*
 * Abstract dialog base that hands its context and theme resource straight to SafeDialog.
 */
package com.bytedance.ep.uikit.widget

import android.content.Context
import com.bytedance.ep.uikit.base.dialog.SafeDialog

abstract class BaseWidgetView(context: Context, themeResId: Int) : SafeDialog(context, themeResId)
