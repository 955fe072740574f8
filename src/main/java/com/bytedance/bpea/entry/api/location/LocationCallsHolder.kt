/*
 * Declares a class whose only member is an empty companion object named LocationCalls.
 */
package com.bytedance.bpea.entry.api.location

class LocationCallsHolder {

    companion object LocationCalls

}
