/*
 * Holds one mutable offset, starting at 0, that the whole process shares through this object.
 */
package com.edu.classroom.base.monitor.time

object ServerTimeOffset {

    var offset: Long = 0
}
