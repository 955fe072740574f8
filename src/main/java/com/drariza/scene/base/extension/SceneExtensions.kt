/*
 * Declares SceneExtensions, an empty class with no members or behaviour.
 */
package com.drariza.scene.base.extension

class SceneExtensions {

}
