/*
 * Default toast provider that forwards each request to ToastManager.show.
 */
package com.drariza.scene.base.toast

import android.app.Activity

class DefaultToastProvider : ToastProvider {
    override fun show(ctx: Activity, text: String) {
        ToastManager.show(ctx, text)
    }
}
