package com.bytedance.ep.m_trade.refund.model

/**
 * Where a refund request (apply, edit, cancel, appeal) stands: sent and unanswered, accepted, or
 * failed (which allows another try).
 */
enum class SubmitStatus {
    Submitting,
    Success,
    Error
}
