package com.bytedance.ep.m_classroom.compete_mic

/**
 * Told by CompeteMicController when the hands-up button goes back to its first state (declared
 * by no file of the first commit; written from HandsUpLargeClassFragment).
 */
interface HandsUpListener {
    fun onReset()
}
