/*
 * Marker type with no members; implementing it carries only type identity.
 */
package com.edu.classroom.doodle.callback

interface DoodleMarker
