/*
 * Command type whose id is taken once from PSExecutorFactory when the companion loads, and passed
 * to PSCmd.
 */
package com.alvabex.feature.projectscreen.adapter.cmd

import com.alvabex.feature.projectscreen.api.cmd.PSCmd
import com.alvabex.feature.projectscreen.api.cmd.PSExecutorFactory

class StatusCmd protected constructor(): PSCmd(cmdId) {

    companion object {
        val cmdId = PSExecutorFactory.obtainCmdId()
    }
}
