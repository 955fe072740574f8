/*
 * Empty interface with no members; implementing it adds no behaviour.
 */
package com.edu.classroom.follow.api

interface FollowMarker
