/*
 * Provides a function object whose call does nothing and returns Unit.
 */
package com.edu.classroom.base.ntp

internal object NtpInitializerInitializeAction : () -> Unit {
    override fun invoke() {
        // 空实现
    }
}
