/*
 * Sets the message repository on a SpectatorStateManager after construction, by direct field
 * assignment.
 */
package com.edu.classroom.message.fsm;

import com.edu.classroom.message.repo.MessageRepository;

public final class FsmTransitionInjector {
    public static void injectRepository(SpectatorStateManager instance, MessageRepository repository) {
        instance.messageRepo = repository;
    }
}
