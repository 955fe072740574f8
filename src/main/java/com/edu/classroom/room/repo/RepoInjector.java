/*
 * Field setters for RoomRepositoryImpl, applied after construction by ConfigRepoFactory and
 * ContextRepoFactory, which call injectConfig and then injectContext on each new repository.
 */
package com.edu.classroom.room.repo;

import android.content.Context;
import com.edu.classroom.base.config2.ClassroomConfigManager;

public final class RepoInjector {
    public static void injectContext(RoomRepositoryImpl instance, Context context) {
        instance.context = context;
    }

    public static void injectConfig(RoomRepositoryImpl instance, ClassroomConfigManager config) {
        instance.configManager = config;
    }
}
