/*
 * An empty interface passed to VideoPlayer.setCallback; it declares no members.
 */
package com.edu.classroom.player

abstract interface PlayerCallback {

}
