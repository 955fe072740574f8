package com.edu.classroom.message.fsm

/**
 * A field of the room's state machine (fsm) as its decoder made it: what the field store keeps
 * per key and hands to subscribers.
 */
interface FsmDecodedData
