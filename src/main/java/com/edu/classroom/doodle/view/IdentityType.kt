/*
 * Defines two identity kinds, Draw and Erase, with no data or behavior attached.
 */
package com.edu.classroom.doodle.view

enum class IdentityType {
    Draw, Erase
}
