package com.bytedance.ep.shell

/**
 * The user group the app's requests carry; none until one is set.
 */
object UserGroupManager {
    var userGroup: String? = null
}
