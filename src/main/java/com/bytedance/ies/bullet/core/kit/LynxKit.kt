/*
 * ApplicationHolder whose kitType always reports BulletKitType.LYNX.
 */
package com.bytedance.ies.bullet.core.kit

import com.bytedance.ies.bullet.service.schema.param.core.BulletKitType

class LynxKit: ApplicationHolder() {

    override val kitType: BulletKitType
        get() = BulletKitType.LYNX
}
