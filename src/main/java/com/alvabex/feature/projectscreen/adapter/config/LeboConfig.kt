package com.alvabex.feature.projectscreen.adapter.config

/**
 * Default priority 10 puts it ahead of ClingConfig's 5 in PriorityRetryStrategy.
 */
open class LeboConfig(priority: Int = 10): ImplConfig("lebo", "com.alvabex.feature.lebo.LeboProjectController", priority)
