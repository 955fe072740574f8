/*
 * Live-class sign-in facade that reuses the whole sign-in manager. Its initializer only fixes the
 * scene to the live scene, so the base manager runs with that scene.
 */
package com.edu.classroom.signin

import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.signin.api.SignInRepository
import edu.drariza.signin.Scene
import javax.inject.Inject
import javax.inject.Named

/**
 * 课上签到 Facade
 */
class LiveSignIn @Inject constructor(
        @Named roomId: String,
        signInRepo: SignInRepository,
        fsmManager: MultiFieldSubscriber,
        messageDispatcher: MessageDispatcher
) : SignInManagerImpl(roomId, signInRepo, fsmManager, messageDispatcher) {
    init {
        scene = Scene.SceneLive
    }
}
