/*
 * Contract for a no-argument notification delivered through onCallback.
 */
package com.drariza.scene.teach.fragment

interface SceneCallback {
    fun onCallback()
}
