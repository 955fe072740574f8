package com.bytedance.ies.bullet.service.base

/**
 * Stand-in for the maker's bullet container SDK (its resource loader is not in the first
 * commit): a resource's info; the files read none of its members.
 */
open class ResourceInfo
