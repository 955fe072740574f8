/*
 * Post-construction field setters for FsmFieldStore and any subtype, writing messageRepo and
 * roomId directly.
 */
package com.edu.classroom.message.fsm;

import com.edu.classroom.message.repo.MessageRepository;
import javax.inject.Named;

public final class FsmCoordinatorInjector {
    /**
     * Plain assignment; a second call replaces the earlier repository.
     */
    public static void injectRepository(FsmFieldStore instance, MessageRepository repository) {
        instance.messageRepo = repository;
    }

    @Named
    public static void injectName(FsmFieldStore instance, String name) {
        instance.roomId = name;
    }
}
