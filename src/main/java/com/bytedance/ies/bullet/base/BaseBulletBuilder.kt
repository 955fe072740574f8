/*
 * Builds and publishes a Bullet for a bid. build() asks the subclass's createBuilder() for a
 * configured Bullet.Builder, binds that builder's service registry to the bid in ServiceCenter,
 * builds the Bullet, and registers it with CoreProviderRegistry wrapped in a BulletHolder. The
 * operator and dependencies are kept here and handed out through their getters.
 */
package com.bytedance.ies.bullet.base

import com.bytedance.ies.bullet.core.CoreProviderHolder
import com.bytedance.ies.bullet.core.CoreProviderRegistry
import com.bytedance.ies.bullet.core.provider.CoreProvider
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter

abstract class BaseBulletBuilder(depend: BulletDependencies) {

    private var operator: BulletConfigurator? = null
    private val dependencies = depend

    fun getOperator(): BulletConfigurator? = operator

    private val builder: Bullet.Builder = Bullet.Builder()

    fun getBuilder(): Bullet.Builder = builder

    open fun getDependencies(): BulletDependencies = this.dependencies

    protected abstract fun createBuilder(): Bullet.Builder

    open fun setOperator(op: BulletConfigurator): BaseBulletBuilder {
        this.operator = op
        return this
    }

    /**
     * The bid defaults to "default_bid", so every call without an argument binds services and
     * registers its Bullet under that same key.
     */
    open fun build(bid: String = "default_bid"): Bullet {
        val bulletBuilder = createBuilder()

        // binds the builder's services to the bid
        ServiceCenter.instance().bind(bid, bulletBuilder.serviceRegistry.build())

        val bullet = bulletBuilder.build()
        CoreProviderRegistry.register(bid, BulletHolder(bullet))
        return bullet
    }

    /**
     * Adapts a built Bullet to CoreProviderHolder so CoreProviderRegistry can hand it out as the
     * CoreProvider for its bid.
     */
    class BulletHolder(
        private val bullet: Bullet
    ) : CoreProviderHolder {
        fun getBullet(): Bullet = bullet
        override fun coreProvider(): CoreProvider = getBullet()
    }

}
