package com.bytedance.ies.bullet.container

import android.app.Application
import com.bytedance.ies.bullet.base.BaseBulletBuilder
import com.bytedance.ies.bullet.base.Bullet
import com.bytedance.ies.bullet.base.BulletDependencies
import com.bytedance.ies.bullet.core.BulletCore
import com.bytedance.ies.bullet.core.CoreCallback
import com.bytedance.ies.bullet.core.EventSender
import com.bytedance.ies.bullet.core.model.BidProvider
import com.bytedance.ies.bullet.kit.lynx.ILynxKitApi
import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoaderServiceImpl
import com.bytedance.ies.bullet.service.base.IBulletConfigService
import com.bytedance.ies.bullet.service.base.IPageService
import com.bytedance.ies.bullet.service.base.IPopUpService
import com.bytedance.ies.bullet.service.base.IResourceLoaderService
import com.bytedance.ies.bullet.service.base.IRouterService
import com.bytedance.ies.bullet.service.base.ISchemaConfig
import com.bytedance.ies.bullet.service.base.ISchemaService
import com.bytedance.ies.bullet.service.base.impl.ServiceRegistry
import com.bytedance.ies.bullet.service.base.lynx.ILynxKitService
import com.bytedance.ies.bullet.service.config.BulletConfigService
import com.bytedance.ies.bullet.service.page.PageService
import com.bytedance.ies.bullet.service.popup.BulletPopUpProvider
import com.bytedance.ies.bullet.service.router.PageRouteService
import com.bytedance.ies.bullet.service.schema.SchemaService
import com.bytedance.kit.nglynx.LynxKitService

/**
 * this is a container class for assisting with the creation of the Bullet instance
 */
class BulletContainer constructor(depend: BulletDependencies) : BaseBulletBuilder(depend) {
    private val depend:BulletDependencies

    init {
        this.depend = depend
    }

    override fun getDependencies(): BulletDependencies {
        return depend
    }

    /**
     * this is a method returning Bullet.builder,
     * which is an instance pre-configured with service registry.
     */
    override fun createBuilder(): Bullet.Builder {
        val context: Application = dependencies.getAppInfo().getApplication()
        val bulletBuilder = builder
        val serviceRegistry = bulletBuilder.serviceRegistry
                .register(IRouterService::class.java, PageRouteService(context))
                .register(ISchemaService::class.java, SchemaService(dependencies.schemaConfig as ISchemaConfig))
                .register(IPageService::class.java, PageService(dependencies.eventReporter))
                .register(IPopUpService::class.java, BulletPopUpProvider(dependencies.navigationConfig))
                .register(ILynxKitService::class.java, LynxKitService(dependencies.serviceSettings))
        val resourceLoaderService = ResourceLoaderServiceImpl(context)
        resourceLoaderService.init(dependencies.resourceLoaderConfig)
        serviceRegistry
                .register(IResourceLoaderService::class.java, resourceLoaderService)
                .register(IBulletConfigService::class.java, BulletConfigService(dependencies.deviceInfo, dependencies.bulletConfig))
        return bulletBuilder
    }
    /**
     * this is the build method,
     * in which it creates a builder with createBuilder,
     * fills the bid and channel of the app info into a bidProvider,
     * registers the builder's service registry under the bid,
     * then finally it builds&returns a bullet instance
     *
     * @see createBuilder
     * @see BidProvider
     *
     * @param bid the bid of a bullet
     * @return the Bullet instance
     */
    override fun build(bid: String): Bullet {
        val context: Application = dependencies.getAppInfo().getApplication()
        val bidProvider = BidProvider(context)
        bidProvider.setBid(if (bid.isEmpty()) dependencies.getAppInfo().getBid() else bid)
        bidProvider.setChannel(dependencies.getAppInfo().getChannel())
        val builder = createBuilder()

        // share the service registry under this bid
        ServiceRegistry.getInstance().register(
                    bidProvider.getBid(), builder.getServiceRegistry().getPackageRegistry(bidProvider.getBid()).build())
        val kitBuilder = (builder.getKitBuilder(ILynxKitApi::class.java) as Bullet.Builder)
            .setApplication(context)
            .setAppInfo(bidProvider)
        operator?.configure(kitBuilder, bidProvider)
        val bullet = kitBuilder.build()
        EventSender.send(bidProvider.getBid(), ContainerCallback(bullet))
        return bullet
    }
    class ContainerCallback: CoreCallback {
        private val container:Bullet
        constructor(container: Bullet){
            this.container = container
        }
        fun getContainer(): Bullet {
            return container
        }

        override fun getInfo(): BulletCore.Info? {
            return getContainer() as BulletCore.Info
        }
    }
}
