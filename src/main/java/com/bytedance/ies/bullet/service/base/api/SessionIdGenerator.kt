/*
 * Each call returns a new random UUID string as a session id.
 */
package com.bytedance.ies.bullet.service.base.api

import java.util.UUID

object SessionIdGenerator {
    fun generate(): String = UUID.randomUUID().toString()
}
