/*
 * Static helpers that write the video manager's dependencies into fields whose names differ from
 * the injected types, such as the controller going into videoHelper, and that trigger its observe
 * step.
 */
package com.edu.classroom.classvideo;

import com.edu.classroom.classvideo.api.ClassVideoController;
import com.edu.classroom.classvideo.api.FsmStatusSource;
import com.edu.classroom.playbacklistener.PlaybackCallback;

public final class VideoPlayerInjector {
    /**
     * Invoke after the field setters, as the factory does.
     */
    public static void injectObserve(VideoManagerImpl instance) {
        instance.observe();
    }

    public static void injectService(VideoManagerImpl instance, PlaybackCallback service) {
        instance.classroomContext = service;
    }

    public static void injectClient(VideoManagerImpl instance, ClassVideoController client) {
        instance.videoHelper = client;
    }

    public static void injectApi(VideoManagerImpl instance, FsmStatusSource api) {
        instance.videoMessageHelper = api;
    }
}
