/*
 * Each call returns a new RetryPolicy with two attempts and both switches off.
 */
package com.edu.classroom.base.settings

class RetryPolicyFactory {
  fun create() : RetryPolicy {
    return RetryPolicy()
  }
}
