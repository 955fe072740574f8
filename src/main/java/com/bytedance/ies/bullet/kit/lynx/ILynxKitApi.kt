/*
 * Base for the Lynx kit API: it binds the base kit's type parameters to the Lynx provider types,
 * fixes kitType to LYNX and makes subclasses report their initialization state.
 */
package com.bytedance.ies.bullet.kit.lynx

import com.bytedance.ies.bullet.core.kit.BaseKitApi
import com.bytedance.ies.bullet.service.base.api.ILoggable
import com.bytedance.ies.bullet.service.schema.param.core.BulletKitType

@Suppress("PropertyName")
abstract class ILynxKitApi<U : LynxInstance> :
    BaseKitApi<LynxExtraDataProvider, LynxProviderFactory, U, LynxGlobalSettingsProvider>(), ILoggable {

    override val kitType: BulletKitType
        get() = BulletKitType.LYNX

    abstract val hasLynxInited: Boolean

    abstract val lynxInitError: Throwable?
}
