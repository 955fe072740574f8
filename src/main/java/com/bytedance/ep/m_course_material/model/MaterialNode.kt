/*
 * Holds one node of a course material tree, linked up through parentNode and down through
 * subNodes, with hasMore and cursor kept for loading more children. Each method first passes its
 * call to PatchProxy.proxy and returns that result when isSupported is true, otherwise it runs its
 * own body.
 */
package com.bytedance.ep.m_course_material.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.Serializable

/**
 * 课程资料节点信息
 * @param subNodes 已经加载到的子节点
 * @param hasMore 是否还有更多子节点
 * @param cursor 缓存加载子节点cursor
 */
class MaterialNode(
        var types: List<Int>? = null,
        var token: String? = null,
        var name: String? = null,
        val size: Long? = null,

        var parentNode: MaterialNode? = null,
        var subNodes: MutableList<MaterialNode>? = null,
        var hasMore: Boolean = true, //是否还有更多子节点
        var cursor: String? = null
): Serializable {
    fun getDefaultType(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this,
                changeQuickRedirect, false, 10930)
        if (result.isSupported) {
            return result.result as Int
        }
        // Takes the first entry of types, or 0 when types is null or empty; for example, types [3,
        // 5] gives 3.
        return types?.firstOrNull() ?: 0
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this,
                changeQuickRedirect, false, 10931)
        if (result.isSupported) {
            return result.result as String
        }
        // parentNode is left out, so a child that prints itself does not walk back into its
        // parent, whose string would list the child again.
        return "MaterialNode(types=$types, token=$token, name=$name, size=$size, subNodes=$subNodes, hasMore=$hasMore, cursor=$cursor)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
