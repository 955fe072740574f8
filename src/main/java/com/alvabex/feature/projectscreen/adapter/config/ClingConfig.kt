/*
 * Config for the cling implementation, default priority 5, mode 0, with a limit.
 */
package com.alvabex.feature.projectscreen.adapter.config

open class ClingConfig(priority: Int = 5, val limit: Int = 10): ImplConfig("cling", "com.alvabex.feature.cling.control.ClingProjectController", priority,0)
