/*
 * Lets the grouping feature take part in room enter and exit.
 */
package com.edu.classroom.tools.grouping

import com.edu.classroom.room.RoomLifecycleCallbacks

interface GroupingService : RoomLifecycleCallbacks {

}
