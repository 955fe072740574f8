/*
 * Quiz repository for live classes; every submission it sends is tagged with the live interactive
 * scene.
 */
package com.edu.classroom.quiz.repo

import com.edu.classroom.base.network.ServiceCreator
import edu.drariza.common.InteractiveScene
import javax.inject.Inject

class LiveQuizRepository @Inject constructor(retrofit: ServiceCreator) : QuizRepository(retrofit) {
    override val scene: InteractiveScene
        get() = InteractiveScene.InteractiveSceneLive
}
