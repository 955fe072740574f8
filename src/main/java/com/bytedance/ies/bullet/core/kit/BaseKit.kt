/*
 * Supplies this kit's bid, service context and logger wrapper by looking each up in the provider
 * factory on first access and caching it, so providers registered or replaced after that first
 * read are not picked up.
 */
package com.bytedance.ies.bullet.core.kit

import android.app.Application
import android.content.Context
import com.bytedance.ies.bullet.core.config.BidProvider
import com.bytedance.ies.bullet.core.context.provider.ProviderFactory
import com.bytedance.ies.bullet.service.base.BulletLogger
import com.bytedance.ies.bullet.service.base.api.LogLevel
import com.bytedance.ies.bullet.service.base.api.LoggerWrapper
import com.bytedance.ies.bullet.service.base.api.ServiceContext
import com.bytedance.ies.bullet.service.base.api.ServiceContextImpl
import com.bytedance.ies.bullet.service.base.api.ServiceHost

abstract class BaseKit<S : KitParams, T : KitMonitor, U: KitView, V: KitSession> : Kit<S, T, U, V>,
    ServiceHost {

    /**
     * Falls back to "default_bid" when the factory, the BidProvider or its bid is null.
     */
    override val bid by lazy {
        getProviderFactory()?.getProvider(BidProvider::class.java)?.bid ?: "default_bid"
    }

    /**
     * Any missing step in either lookup chain yields a null context or a false enabled flag rather
     * than an exception.
     */
    override val serviceContext: ServiceContext by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ServiceContextImpl(
            getProviderFactory()?.getProvider(Application::class.java) as Context?,
            getProviderFactory()?.getProvider(BidProvider::class.java)?.configProvider?.isEnabled
                ?: false
        )
    }

    /**
     * Passes null to the wrapper when no BulletLogger is found, along with the fixed string
     * "KitApi".
     */
    override val loggerWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        LoggerWrapper(getProviderFactory()?.getProvider(BulletLogger::class.java), "KitApi")
    }
}
