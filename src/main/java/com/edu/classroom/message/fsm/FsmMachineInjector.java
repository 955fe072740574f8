/*
 * Post-construction setters for a GroupStateManager's room id and repository.
 */
package com.edu.classroom.message.fsm;

import com.edu.classroom.message.repo.MessageRepository;
import javax.inject.Named;

public final class FsmMachineInjector {
    @Named
    public static void injectName(GroupStateManager instance, String name) {
        instance.roomId = name;
    }

    /**
     * Writes a different field from injectName, so the two calls can run in either order.
     */
    public static void injectRepository(GroupStateManager instance, MessageRepository repository) {
        instance.messageRepo = repository;
    }

}
