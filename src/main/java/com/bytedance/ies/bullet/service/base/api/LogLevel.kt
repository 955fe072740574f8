/*
 * Levels whose priorities equal the android.util.Log constants VERBOSE to ERROR.
 */
package com.bytedance.ies.bullet.service.base.api

enum class LogLevel(val priority: Int) {
    V(2), D(3), I(4), W(5), E(6)
}
