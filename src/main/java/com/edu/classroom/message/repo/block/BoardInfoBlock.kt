/*
 * Holds a board url together with the start and end of the time window it covers; equals and
 * hashCode both use all three fields, so blocks with the same url and bounds are interchangeable
 * as set members or map keys.
 */
package com.edu.classroom.message.repo.block

/**
 * classname  :BoardInfoBlock
 */
class BoardInfoBlock(
    val url: String,
    val start: Long,
    val end: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BoardInfoBlock) return false

        if (url != other.url) return false
        if (start != other.start) return false
        if (end != other.end) return false

        return true
    }

    /**
     * Folds url, start and end with multiplier 31, the same fields equals compares.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + start.hashCode()
        result = 31 * result + end.hashCode()
        return result
    }

    override fun toString(): String {
        return "BoardInfoBlock(url=$url, start=$start, end=$end)"
    }
}
