package com.bytedance.ies.bullet.base

import com.bytedance.ies.bullet.core.provider.CoreProvider

interface BulletKitProvider : CoreProvider {

    /**
     * Builder that enables kit apis for a [BulletKitProvider].
     */
    interface KitBuilder<out S : KitBuilder<S, T>, out T : BulletKitProvider> {

        /**
         * Defaults to false, so only an api the lookup finds is enabled.
         */
        fun enableKitApi(kitClass: Class<*>, z: Boolean = false): S
    }
}
