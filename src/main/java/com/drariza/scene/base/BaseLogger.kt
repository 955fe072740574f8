/*
 * A singleton logger tagged "base"; instance returns the object itself.
 */
package com.drariza.scene.base

import com.drariza.scene.base.log.SceneLogger

object BaseLogger : SceneLogger("base") {
    val instance: BaseLogger get() = this
}
