package com.bytedance.ies.bullet.core

import com.bytedance.ies.bullet.core.context.BulletContext

/** The kits a container can show a schema with, by kit name, and the kit used when none is named. */
class BulletKitContext(
    val kits: Map<String, BulletContext>,
    val defaultKit: BulletContext?
) : BulletContext()
