/*
 * Injectable provider with no dependencies that always returns InteractiveSceneLive.
 */
package com.edu.classroom.tools.ballot

import edu.drariza.common.InteractiveScene
import javax.inject.Inject

class LiveSceneProvider @Inject constructor(): InteractiveSceneProvider {

    override fun getScene(): InteractiveScene = InteractiveScene.InteractiveSceneLive
}
