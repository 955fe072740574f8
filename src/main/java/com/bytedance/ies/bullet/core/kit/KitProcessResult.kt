/*
 * Pairs a kit instance with a flag telling whether it was newly created.
 */
package com.bytedance.ies.bullet.core.kit

data class KitProcessResult(val instance: IKitInstanceApi, val isNewInstance: Boolean)
