/*
 * Holds one mutable timeout in seconds, thirty by default.
 */
package com.edu.classroom.base.settings

class TimeoutConfig {
  var timeoutSeconds : Int = 30
}
