/*
 * An IllegalStateException subtype that carries only a message, without a cause.
 */
package com.bytedance.timon

class TimonException(msg: String) : IllegalStateException(msg)
