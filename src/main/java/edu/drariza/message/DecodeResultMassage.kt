package edu.drariza.message

/**
 * A decoded classroom message with where and when it came from: its room, its send time, its
 * type and the value its decoder made (the raw payload when the type has no decoder).
 */
data class DecodeResultMassage(
    val roomId: Long,
    val sendTimestamp: Long,
    val msgType: String,
    val data: Any?
)
