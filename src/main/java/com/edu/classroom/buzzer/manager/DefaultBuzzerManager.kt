/*
 * Injectable live-class variant that behaves exactly like BuzzerManagerImpl with injected
 * dependencies.
 */
package com.edu.classroom.buzzer.manager

import com.edu.classroom.buzzer.repository.BuzzerRepository
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import javax.inject.Inject

internal class DefaultBuzzerManager @Inject constructor(
    buzzerRepo: BuzzerRepository,
    fsmManager: MultiFieldSubscriber
) : BuzzerManagerImpl(buzzerRepo, fsmManager)
