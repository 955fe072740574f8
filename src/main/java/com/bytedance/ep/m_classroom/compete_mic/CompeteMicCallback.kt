package com.bytedance.ep.m_classroom.compete_mic

/**
 * What the hands-up button asks of the mic queue (declared by no file of the first commit;
 * written from HandsUpLargeClassFragment).
 */
interface CompeteMicCallback {
    fun onHandsUp()

    fun onCancelHandsUp()
}
