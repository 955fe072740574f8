/*
 * Process-wide mutable holder for a ServiceProvider2; it is null until assigned.
 */
package com.bytedance.ep.m_classroom.core

import com.edu.classroom.core.ServiceProvider2

object RoomComponentHolder {

    var core: ServiceProvider2? = null

}
