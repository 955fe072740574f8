package com.edu.classroom.spectator

import com.edu.classroom.room.RoomLifecycleCallbacks

/**
 * <pre>
 *  旁听相关接口房间
 * </pre>
 */
interface SpectatorRoom : RoomLifecycleCallbacks
