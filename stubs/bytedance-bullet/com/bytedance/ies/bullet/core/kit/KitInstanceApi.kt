package com.bytedance.ies.bullet.core.kit

/**
 * Stand-in for the maker's bullet container SDK (its core is not in the first commit): the
 * instance API a kit's instance type extends.
 */
interface KitInstanceApi : IKitInstanceApi
