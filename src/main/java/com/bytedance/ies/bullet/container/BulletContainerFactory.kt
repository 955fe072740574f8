package com.bytedance.ies.bullet.container

import com.bytedance.ies.bullet.base.BulletDependencies
import kotlin.jvm.JvmStatic

/**
 * a factory of Bullet Container
 */
object BulletContainerFactory {

    /**
     * this is a static method,
     * which creates an instance of a BulletContainer class,
     * with given bullet dependencies.
     *
     * @param depend the bullet dependencies
     * @return a new container instance
     */
    @JvmStatic
    fun create(depend: BulletDependencies):BulletContainer = BulletContainer(depend)


}
