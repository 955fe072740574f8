/*
 * Holds the network monitor switch read by SystemConfig; flag 1 enables it.
 */
package com.edu.classroom.base.config2.system

data class NetworkMonitorConfig(val flag: Int)
