/*
 * Injectable manager using the base behaviour unchanged, so every game-field update reaches
 * listeners.
 */
package com.edu.classroom.classgame

import com.edu.classroom.message.fsm.MultiFieldSubscriber
import javax.inject.Inject

class DefaultClassGameManager @Inject constructor(
    fsmManager: MultiFieldSubscriber
) : BaseClassGameManager(fsmManager)
