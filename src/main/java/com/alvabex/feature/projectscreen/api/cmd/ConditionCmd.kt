/*
 * Represents a command that repeats a check until it passes. Its id is key's hash code, it has no
 * arguments, and it uses ABANDON_NEW, so a second command with the same id is dropped while one is
 * queued. Each copy made by next carries one fewer remaining try and a delay of interval
 * milliseconds. next returns null once no tries remain.
 */
package com.alvabex.feature.projectscreen.api.cmd

class ConditionCmd : PSCmd {

    constructor(
        key: String,
        block: () -> Unit,
        condition: () -> Boolean,
        interval: Long = 2000,
        leftTimes: Int = 5,
        onTimeout: () -> Unit = {}
    ) : super(
        cmd = key.hashCode(),
        args = arrayOf(),
        delay = -1,
        overrideMethod = PSCmd.METHOD_ABANDON_NEW
    ) {
        this.key = key
        this.block = block
        this.condition = condition
        this.interval = interval
        this.leftTimes = leftTimes
        this.onTimeout = onTimeout
    }

    private constructor(cmd: ConditionCmd) : super(cmd, cmd.interval) {
        this.key = cmd.key
        this.block = cmd.block
        this.condition = cmd.condition
        this.interval = cmd.interval
        // With the default leftTimes of 5, the copies have 4, 3, 2, 1 and 0 tries left, and then
        // next returns null, so the condition is checked up to six times.
        this.leftTimes = cmd.leftTimes - 1
        this.onTimeout = cmd.onTimeout
    }

    fun next(): ConditionCmd? {
        return if (leftTimes > 0) ConditionCmd(this) else null
    }

    val key: String
    val block: () -> Unit
    val condition: () -> Boolean
    val interval: Long
    val leftTimes: Int
    val onTimeout: () -> Unit

    override fun toString(): String {
        return "ConditionCmd($key, left: $leftTimes, delay: $delay, $cmd)"
    }

}
