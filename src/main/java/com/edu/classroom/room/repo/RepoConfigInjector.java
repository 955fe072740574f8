/*
 * Sets configManager on a PlaybackRoomRepoImpl after construction; TimedRepoFactory calls it once
 * for each repository it builds.
 */
package com.edu.classroom.room.repo;

import com.edu.classroom.base.config2.ClassroomConfigManager;

public final class RepoConfigInjector {
    public static void injectConfig(PlaybackRoomRepoImpl instance, ClassroomConfigManager config) {
        instance.configManager = config;
    }
}
