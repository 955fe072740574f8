/*
 * Marker interface that adds no members and only inherits the RoomLifecycleCallbacks callbacks.
 */
package com.edu.classroom.tools.api.provider

import com.edu.classroom.room.RoomLifecycleCallbacks

interface ToolLifecycle : RoomLifecycleCallbacks
