/*
 * Event roles: START and END bound a matched span, PAUSE and CONTINUE on App events flag
 * background time, PARAM only adds points.
 */
package com.bytedance.ep.qualitystat.duration

enum class EventType {
    START, PAUSE, CONTINUE, END, PARAM
}
