/*
 * Static helpers that write dependencies straight into ClassVideoManager fields and trigger its
 * subscribe step, used by the factory after construction.
 */
package com.edu.classroom.classvideo;

import com.edu.classroom.classvideo.api.repo.ClassVideoRepository;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;

public final class ChatRoomInjector {
    public static void injectRepo(ClassVideoManager instance, ClassVideoRepository repo) {
        instance.repository = repo;
    }

    public static void injectMessage(ClassVideoManager instance, MessageDispatcher message) {
        instance.messageManager = message;
    }

    /**
     * Call only after the field injections, as the factory does, since this invokes subscribe.
     */
    public static void injectSubscribe(ClassVideoManager instance) {
        instance.subscribe();
    }

    public static void injectFsm(ClassVideoManager instance, MultiFieldSubscriber fsm) {
        instance.fsmManager = fsm;
    }
}
