/*
 * Single-method hook that receives a Bullet.Builder and app info to configure it.
 */
package com.bytedance.ies.bullet.base

import com.bytedance.ies.bullet.core.info.BidProvider

fun interface BulletConfigurator {
    fun configure(builder: Bullet.Builder, appInfoProvider: BidProvider)
}
