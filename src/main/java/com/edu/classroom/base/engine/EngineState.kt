/*
 * Enabled and ready flags, both false at first and settable only within this class.
 */
package com.edu.classroom.base.engine

class EngineState {
    var isEnabled: Boolean = false
        private set
    var isReady: Boolean = false
        private set
}
