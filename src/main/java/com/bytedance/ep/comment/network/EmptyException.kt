/*
 * Unchecked exception that carries a message and exposes it again as msg.
 */
package com.bytedance.ep.comment.network

class EmptyException(val msg: String) : RuntimeException(msg) {

}
