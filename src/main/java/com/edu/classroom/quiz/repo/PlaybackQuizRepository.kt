/*
 * Quiz repository for playback; every submission it sends is tagged with the playback interactive
 * scene.
 */
package com.edu.classroom.quiz.repo

import com.edu.classroom.base.network.ServiceCreator
import edu.drariza.common.InteractiveScene
import javax.inject.Inject

class PlaybackQuizRepository @Inject constructor(retrofit: ServiceCreator) : QuizRepository(retrofit) {
    override val scene: InteractiveScene
        get() = InteractiveScene.InteractiveScenePlayback
}
