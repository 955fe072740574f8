/*
 * Result shown after a buzzer round: this user won, lost after answering, or never answered.
 */
package com.bytedance.ep.m_classroom.responder

enum class ResultType {

    MYSELF, OTHERS, NOTHING
}
