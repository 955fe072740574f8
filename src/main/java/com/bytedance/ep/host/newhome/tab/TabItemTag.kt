/*
 * Pairs a tab position with its TabInfo as a value object whose equality and hash both depend on
 * the index and the TabInfo.
 */
package com.bytedance.ep.host.newhome.tab

class TabItemTag(
    val index: Int,
    val tabInfo: TabInfo,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TabItemTag) return false

        if (index != other.index) return false
        if (tabInfo != other.tabInfo) return false

        return true
    }

    override fun hashCode(): Int {
        // For example, index 2 contributes 62 before the TabInfo hash is added.
        return index * 31 + tabInfo.hashCode()
    }

    override fun toString(): String {
        return "TabItemTag(index=$index, tabInfo=$tabInfo)"
    }
}
