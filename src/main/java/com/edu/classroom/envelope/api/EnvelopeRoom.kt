/*
 * Marks the envelope room as a receiver of room lifecycle callbacks.
 */
package com.edu.classroom.envelope.api

import com.edu.classroom.room.RoomLifecycleCallbacks

interface EnvelopeRoom : RoomLifecycleCallbacks
