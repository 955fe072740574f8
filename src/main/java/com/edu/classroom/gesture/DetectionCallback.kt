/*
 * Marker type for objects that receive results from a DetectionEngine.
 */
package com.edu.classroom.gesture

interface DetectionCallback {

}
