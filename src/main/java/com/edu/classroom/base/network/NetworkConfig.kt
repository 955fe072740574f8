/*
 * Holds network settings that can only be created through Builder, whose build() fills in an empty
 * host from the debug flag before the fields are read.
 */
package com.edu.classroom.base.network

import com.bytedance.retrofit2.c.a_2
import com.edu.classroom.base.config.ClassroomConfigDsl

class NetworkConfig private constructor(builder: Builder) {
    val host: String = builder.host
    val secure: Boolean = builder.secure
    val debug: Boolean = builder.debug
    /**
     * This holds the builder's Set reference itself, and may be null.
     */
    val interceptors: Set<a_2>? = builder.interceptors

    @ClassroomConfigDsl
    class Builder {
        var host: String = ""
            private set
        var secure: Boolean = true
            private set
        var debug: Boolean = false
        var interceptors: Set<a_2>? = null

        fun build() : NetworkConfig {
            // For example, debug true and no host gives the test host. build() writes host back
            // into the builder, so later builds keep that host even if debug changes.
            if (host.isEmpty()) {
                host = if (debug) {
                    "classroom-test.example"
                } else {
                    "classroom.example"
                }
            }
            return NetworkConfig(this)
        }
    }
}
