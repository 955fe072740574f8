/*
 * Sealed base of the ballot states; its subclasses must share this package and module.
 */
package com.edu.classroom.tools.ballot

sealed class BallotState
