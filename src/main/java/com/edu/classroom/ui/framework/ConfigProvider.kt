/*
 * Lets fragments fetch a nullable classroom config bundle from a host found by FragmentLookup.
 */
package com.edu.classroom.ui.framework

import com.edu.classroom.base.config2.ClassroomConfigBundle

interface ConfigProvider {
    val config: ClassroomConfigBundle?
}
