/*
 * Pairs a command with its chosen executor so both travel as one Message obj.
 */
package com.alvabex.feature.projectscreen.api.cmd

class PSPacket(val cmd: PSCmd, val executor: (cmd: PSCmd) -> Unit)
