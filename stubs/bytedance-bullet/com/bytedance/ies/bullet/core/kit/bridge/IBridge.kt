package com.bytedance.ies.bullet.core.kit.bridge

/**
 * Stand-in for the maker's bullet container SDK (its core is not in the first commit): a bridge
 * and the callback it answers through; the files call none of their members.
 */
interface IBridge {
    interface Callback
}
