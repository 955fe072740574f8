/*
 * Identifies a session by its id string alone.
 */
package com.bytedance.ies.bullet.core.kit

class SessionInfo(val id: String) {
    /**
     * Equality and hashCode both use only id, so two SessionInfo objects with the same id count as
     * one key in maps and sets.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionInfo) return false
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "SessionInfo(id=$id)"
    }
}
