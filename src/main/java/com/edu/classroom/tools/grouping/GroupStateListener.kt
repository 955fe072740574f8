/*
 * Contract through which code is told of each new group state.
 */
package com.edu.classroom.tools.grouping

import edu.drariza.common.GroupState

interface GroupStateListener {
    fun onGroupStateChanged(groupState: GroupState)
}
