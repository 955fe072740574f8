/*
 * Treats Cocos info as changed when no current info exists or the first URLs differ, including
 * null versus non-null.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.cocos

import edu.drariza.page.CocosInfo

fun isCocosUrlChanged(current: CocosInfo?, other: CocosInfo): Boolean {
    if (current == null) return true
    val oldUrl = current.cocos_urls?.firstOrNull()
    val newUrl = other.cocos_urls?.firstOrNull()
    return oldUrl != newUrl
}
