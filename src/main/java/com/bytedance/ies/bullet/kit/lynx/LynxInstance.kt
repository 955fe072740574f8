/*
 * Marker type for a Lynx kit instance; it adds nothing to KitInstanceApi.
 */
package com.bytedance.ies.bullet.kit.lynx

interface LynxInstance : com.bytedance.ies.bullet.core.kit.KitInstanceApi
