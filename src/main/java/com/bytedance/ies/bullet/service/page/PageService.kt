/*
 * Opens the container activity class given at construction, by default BulletContainerActivity,
 * with the schema uri as intent data and the service's bid as an extra. Caller extras and session
 * values are copied into the intent.
 */
package com.bytedance.ies.bullet.service.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.ies.bullet.service.base.IPageService
import com.bytedance.ies.bullet.service.base.api.UiShowParams
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.ies.bullet.ui.common.AbsBulletContainerActivity
import com.bytedance.ies.bullet.ui.common.BulletContainerActivity

/**
 * Shows a schema as a full page: the container activity opens with the schema as its data, and
 * the caller's extras and session.
 */
class PageService(
    private val activityClass: Class<out AbsBulletContainerActivity> = BulletContainerActivity::class.java
) : BaseBulletService(), IPageService {
    override fun show(context: Context, uri: Uri, params: UiShowParams): Boolean {
        val intent = Intent(context, activityClass).setData(uri)
            .putExtra(AbsBulletContainerActivity.EXTRA_BID, getBid())
        // Caller extras go in first and session extras second; putExtras overwrites equal keys, so
        // a session value wins.
        params.bundle?.let { intent.putExtras(it) }
        params.sessionBundle?.let { intent.putExtras(it) }
        if (context !is Activity) {
            // An activity started from a context that is not an activity needs NEW_TASK, or
            // Android refuses the start.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        // True once startActivity returns; whether the page came up is not checked.
        return true
    }
}
