/*
 * Shows a uri in a container; the boolean tells whether it was shown.
 */
package com.bytedance.ies.bullet.service.base.api

import android.content.Context
import android.net.Uri

interface IUiService {
    fun show(context: Context, uri: Uri, params: UiShowParams): Boolean
}
