/*
 * Contract for supplying one InteractiveScene; the live and playback providers each return a fixed
 * value.
 */
package com.edu.classroom.follow.api

import edu.drariza.common.InteractiveScene

interface InteractiveSceneProvider {
    val scene: InteractiveScene
}
