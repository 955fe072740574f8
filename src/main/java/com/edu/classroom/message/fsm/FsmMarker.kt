/*
 * Declares an empty marker interface, which SpectatorStateManager implements without gaining any
 * members.
 */
package com.edu.classroom.message.fsm

interface FsmMarker
