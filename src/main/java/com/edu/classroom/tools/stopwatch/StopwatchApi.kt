/*
 * Declares an empty interface that StopwatchManager implements; it has no members.
 */
package com.edu.classroom.tools.stopwatch

interface StopwatchApi
