/*
 * Post-construction setters for a UserStateManager, or a subtype such as PlaybackMessageFsm,
 * covering room id and repository.
 */
package com.edu.classroom.message.fsm;

import com.edu.classroom.message.repo.MessageRepository;
import javax.inject.Named;

public final class MessageMachineInjector {
    @Named
    public static void injectName(UserStateManager instance, String name) {

        instance.roomId = name;

    }

    /**
     * Independent of injectName, since each method writes its own field.
     */
    public static void injectRepository(UserStateManager instance, MessageRepository repository) {
        instance.messageRepo = repository;
    }
}
