/*
 * Decides from its attribute map whether a tag passes rules matched by tag name, then by class. A
 * tag without a non-empty data-img attribute always passes.
 */
package com.edu.ev.latex.android.tag

class TagRules {

    companion object {
        /**
         * 添加不渲染的标签
         */
        private val allowedTags = listOf<Tag>()

        /**
         * 判断该标签是否需要转差
         */
        fun isTagAllowed(tag: String, attributes: HashMap<String, String>): Boolean {
            if (!attributes["data-img"].isNullOrEmpty()) {
                val className: String? = attributes["class"]
                return isClassAllowed(tag, className)
            }
            return true
        }

        /**
         * 判断class是否存在
         */
        private fun isClassAllowed(tagName: String, className: String?): Boolean {
            // The first rule with this name is used, and a tag with no matching rule is rejected.
            val rule = allowedTags.firstOrNull { it.getName() == tagName } ?: return false
            // A matching rule must have a non-null class list, or !! throws.
            val classes = rule.getClasses()!!

            // An empty class list accepts any class, even none.
            if (classes.isEmpty()) {
                return true
            }
            return if (className.isNullOrEmpty()) {
                false
            } else {
                // Matches the whole class string, so class "a b" fails a rule listing only "a".
                classes.contains(className)
            }
        }

    }
}
