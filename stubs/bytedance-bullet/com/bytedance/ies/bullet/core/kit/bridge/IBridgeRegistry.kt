package com.bytedance.ies.bullet.core.kit.bridge

/**
 * Stand-in for the maker's bullet container SDK (its core is not in the first commit): a registry
 * of bridges that another can be merged with.
 */
interface IBridgeRegistry
