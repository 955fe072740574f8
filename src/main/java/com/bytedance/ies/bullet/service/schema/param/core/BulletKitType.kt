package com.bytedance.ies.bullet.service.schema.param.core

/** The kits a bullet container can show a schema with. */
enum class BulletKitType {
    LYNX,
    WEB,
    RN
}
