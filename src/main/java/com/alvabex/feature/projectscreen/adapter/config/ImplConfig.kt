/*
 * Describes one implementation: name, class name, priority, mode (default 1) and private extras.
 */
package com.alvabex.feature.projectscreen.adapter.config

import android.os.Bundle

open class ImplConfig @JvmOverloads constructor(val name: String, val clazzName: String, val priority: Int, val mode: Int = 1, private var extras: Bundle? = null)
