/*
 * Immutable snapshot pairing a buzzer's data with its switch and status.
 */
package com.edu.classroom.buzzer.manager

class BuzzerState(val buzzerData: BuzzerData, val buzzerSwitch: BuzzerSwitch, val buzzerStatus: BuzzerStatus)
