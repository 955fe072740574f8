/*
 * Shares one holder and, on the first getKit call, registers the router, schema and page services
 * under BID in the ServiceCenter.
 */
package com.bytedance.ep.lynx.bullet

import com.bytedance.ep.lynx.LynxActivity
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ies.bullet.core.BulletKitContext
import com.bytedance.ies.bullet.core.context.BulletContext
import com.bytedance.ies.bullet.service.base.IPageService
import com.bytedance.ies.bullet.service.base.IRouterService
import com.bytedance.ies.bullet.service.base.ISchemaService
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.page.PageService
import com.bytedance.ies.bullet.service.router.PageRouteService
import com.bytedance.ies.bullet.service.schema.SchemaService

/**
 * The app's bullet kit: [getKit] binds the bullet services once (the router opens a schema's page
 * as [LynxActivity]); each Lynx page gets its own context of the Lynx kit.
 */
class BulletKitHolder private constructor() {

    /**
     * Each call builds a fresh context whose kit map has one entry under KIT_LYNX, the same object
     * also given as the default kit.
     */
    fun createBulletContext(): BulletContext {
        val lynxKit = BulletContext()
        return BulletContext().apply {
            kitContext = BulletKitContext(mapOf(KIT_LYNX to lynxKit), lynxKit)
        }
    }

    companion object {
        const val BID = "default_bid"
        private const val KIT_LYNX = "lynx"

        /**
         * Reading instance directly skips the binding that getKit performs.
         */
        val instance: BulletKitHolder by lazy { BulletKitHolder() }

        @Volatile
        private var kitBound = false

        /**
         * Synchronized, with the flag set only after binding, so concurrent first calls bind once;
         * AppHolder.application is read at that first call.
         */
        @JvmStatic
        @Synchronized
        fun getKit(): BulletKitHolder {
            if (!kitBound) {
                ServiceCenter.instance()
                    .bind(BID, IRouterService::class.java, PageRouteService(AppHolder.application))
                    .bind(BID, ISchemaService::class.java, SchemaService())
                    .bind(BID, IPageService::class.java, PageService(LynxActivity::class.java))
                kitBound = true
            }
            return instance
        }
    }
}
