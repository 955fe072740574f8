/*
 * The version stays 0 unless code inside this object assigns it.
 */
package com.bytedance.ep.shell

object ShellState {
    var version: Int = 0
        private set
}
