/*
 * A shared no-argument action that does nothing, for any () -> Unit slot.
 */
package com.drariza.scene.base.extension

internal object SceneExtensionsEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
