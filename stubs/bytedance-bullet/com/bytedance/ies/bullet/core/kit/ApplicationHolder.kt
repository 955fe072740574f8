package com.bytedance.ies.bullet.core.kit

import com.bytedance.ies.bullet.service.schema.param.core.BulletKitType

/**
 * Stand-in for the maker's bullet container SDK (its core is not in the first commit): the kit
 * class a kit descriptor names, telling its kit type.
 */
abstract class ApplicationHolder {
    abstract val kitType: BulletKitType
}
