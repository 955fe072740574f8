/*
 * Holds optional group and channel allow-lists and decides whether a given group name or channel
 * name is hit by them.
 */
package com.bytedance.geckox.model

/**
 *  channel group hit check
 */

class Resources {
    var groups: List<String>? = null
    var channels: List<String>? = null

    constructor(groups: Array<String>?, channels: Array<String>?) {
        this.groups = groups?.asList()
        this.channels = channels?.asList()
    }

    constructor()

    internal fun isHit(groupName: String?, channelName: String?): Boolean {
        val groups = groups
        val channels = channels

        // If both lists are null or empty, every name hits. Otherwise a channel match wins first,
        // then a group match; for example groups=["a"] with channels=null hits group "a" with any
        // channel.
        if (groups.isNullOrEmpty() && channels.isNullOrEmpty()) {
            return true
        }
        if (channelName != null && !channels.isNullOrEmpty() && channels.contains(channelName)) {
            return true
        }
        if (groupName == null || groups.isNullOrEmpty() || !groups.contains(groupName)) {
            return false
        }
        return true
    }


}
