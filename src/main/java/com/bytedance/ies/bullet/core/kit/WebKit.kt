/*
 * ApplicationHolder whose kitType always reports BulletKitType.WEB.
 */
package com.bytedance.ies.bullet.core.kit

import com.bytedance.ies.bullet.service.schema.param.core.BulletKitType

class WebKit: ApplicationHolder() {

    override val kitType: BulletKitType
        get() = BulletKitType.WEB
}
