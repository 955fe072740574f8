/*
 * Pairs another bridge registry with the boolean useOthersOnConflict for a merge.
 */
package com.bytedance.ies.bullet.core.kit.bridge

data class BridgeMergeOperation(val otherRegistry: IBridgeRegistry, val useOthersOnConflict: Boolean)
