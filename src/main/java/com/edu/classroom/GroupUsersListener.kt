/*
 * A single callback that hands over two GroupUserInfo lists; either list may be null.
 */
package com.edu.classroom

import edu.drariza.common.GroupUserInfo

interface GroupUsersListener {
    fun onGroupUsersChanged(list: List<GroupUserInfo>?, list2: List<GroupUserInfo>?)
}
