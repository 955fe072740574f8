/*
 * One shared d instance, created on first access, with its c, d and e fields each set to 5000.
 */
package com.edu.classroom.base.network

import com.bytedance.ttnet.d.d

object NetworkTimeouts {
    val timeoutConfig: d = d().also {
        it.c = 5000
        it.d = 5000
        it.e = 5000
    }
}
