package com.edu.classroom.gesture.observer

import com.edu.classroom.room.RoomLifecycleCallbacks

/**
 *  手势事件观察者
 */
interface GestureObserver : RoomLifecycleCallbacks {
}
