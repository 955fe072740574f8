package com.bytedance.ies.bullet.service.base

import android.content.Context
import android.net.Uri
import com.bytedance.ies.bullet.service.base.router.config.RouterOpenConfig

/** Opens a schema in the page or popup container that the schema names. */
interface IRouterService {
    fun open(context: Context, uri: Uri, config: RouterOpenConfig): Boolean
}
