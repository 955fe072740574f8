/*
 * Holds a DoodleTouchController and keeps the panel it returns at construction.
 */
package com.edu.classroom.doodle.controller

import com.edu.classroom.doodle.callback.state.DoodleTouchController

class DrawLayerHolder(private val drawBridge: DoodleTouchController) {
    private var layerView = drawBridge.getPanel()

    companion object
}
