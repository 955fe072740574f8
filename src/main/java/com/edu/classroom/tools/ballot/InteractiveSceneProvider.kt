/*
 * Supplies the current InteractiveScene without callers knowing which provider is bound.
 */
package com.edu.classroom.tools.ballot

import edu.drariza.common.InteractiveScene

interface InteractiveSceneProvider {
    fun getScene(): InteractiveScene
}
