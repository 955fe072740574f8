package com.bytedance.ies.bullet.ui.common

/** The container page that the page service opens. */
open class BulletContainerActivity : AbsBulletContainerActivity()
