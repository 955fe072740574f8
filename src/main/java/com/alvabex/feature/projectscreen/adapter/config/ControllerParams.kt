/*
 * Holds a tag, default "ps", and extras only this class can set.
 */
package com.alvabex.feature.projectscreen.adapter.config

class ControllerParams(val tag:String = "ps") {
    var extras: Map<String, String>? = null
        private set
}
