/*
 * Receives each Operator delivered to listeners registered with ChatManager.
 */
package com.edu.classroom.im.api

interface OperatorCallback {
    fun onOperator(operator: Operator)
}
