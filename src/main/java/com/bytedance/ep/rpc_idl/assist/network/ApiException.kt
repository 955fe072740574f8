/*
 * Throwable pairing a code with msg; the inherited Exception message stays null.
 */
package com.bytedance.ep.rpc_idl.assist.network

class ApiException(val code: Int, val msg: String) : Exception()
