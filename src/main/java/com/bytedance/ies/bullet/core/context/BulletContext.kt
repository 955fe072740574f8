package com.bytedance.ies.bullet.core.context

/** What a bullet container runs with: the services of its kit and the context of its kits. */
open class BulletContext(val serviceContext: ServiceContext = ServiceContext()) {
    var kitContext: BulletContext? = null
}
