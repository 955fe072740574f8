/*
 * Vote state that carries no data; plain-class equality is by reference, so separate instances
 * compare unequal.
 */
package com.edu.classroom.vote

class ClosedState : VoteState()
