package com.bytedance.ies.bullet.kit.resourceloader

/**
 * Stand-in for the maker's bullet container SDK (its resource loader is not in the first
 * commit): the base of a loaded resource's info.
 */
open class BaseResourceInfo
