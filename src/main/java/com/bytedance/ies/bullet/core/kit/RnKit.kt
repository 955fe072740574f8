/*
 * ApplicationHolder whose kitType always reports BulletKitType.RN.
 */
package com.bytedance.ies.bullet.core.kit

import com.bytedance.ies.bullet.service.schema.param.core.BulletKitType

class RnKit: ApplicationHolder() {

    override val kitType: BulletKitType
        get() = BulletKitType.RN
}
