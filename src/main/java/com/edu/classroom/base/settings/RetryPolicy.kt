/*
 * Mutable retry settings with two attempts, and with reconnect and retry both off by default.
 */
package com.edu.classroom.base.settings

class RetryPolicy {
  var maxAttempts : Int = 2
  var enableReconnect : Boolean = false
  var enableRetry : Boolean = false
}
