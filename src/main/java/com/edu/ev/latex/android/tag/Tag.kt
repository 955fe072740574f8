/*
 * Value type pairing a tag name with a list of class names, compared by content.
 */
package com.edu.ev.latex.android.tag

class Tag {
    private var name: String? = null
    private var classes: ArrayList<String>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Tag) return false
        // Either field may be null, two nulls count as equal, and lists compare element by element
        // in order.
        return name == other.name && classes == other.classes
    }

    fun getName(): String? = name

    fun getClasses(): ArrayList<String>? = classes

    /**
     * Consistent with equals: a null field hashes to 0.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (classes?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Tag(name=$name, classes=$classes)"
    }
}
