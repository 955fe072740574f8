/*
 * Process-wide singleton holding one nullable PublishCallback; each assignment replaces the
 * previous one.
 */
package com.bytedance.ep.i_publisher

object PublishCallbackHolder {
    var callback: PublishCallback? = null
}
