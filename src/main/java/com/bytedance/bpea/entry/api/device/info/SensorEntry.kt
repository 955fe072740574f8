/*
 * Defers four SensorManager lookups behind Function0 objects: the full and the dynamic sensor
 * lists for a type, and the default sensor for a type, with or without an explicit wake-up choice.
 * Each class holds only the manager and its arguments, and nothing is queried until invoke runs.
 */
package com.bytedance.bpea.entry.api.device.info

import android.hardware.SensorManager

class SensorEntry {
    companion object {

        private class DynamicSensorListLambda(
            private val sensorManager: SensorManager,
            private val type: kotlin.Int
        ) : kotlin.jvm.functions.Function0<kotlin.collections.MutableList<android.hardware.Sensor>?> {
            override fun invoke(): kotlin.collections.MutableList<android.hardware.Sensor>? {
                // Covers only the sensors reported as dynamic, not the full list that
                // SensorListLambda returns for the same type.
                return sensorManager.getDynamicSensorList(type)
            }
        }

        private class DefaultWakeupSensorLambda(
            private val sensorManager: SensorManager,
            private val type: kotlin.Int,
            private val wakeup: kotlin.Boolean
        ) : kotlin.jvm.functions.Function0<android.hardware.Sensor?> {
            override fun invoke(): android.hardware.Sensor? {
                // The wakeup flag chooses between the wake-up and the non-wake-up variant of the
                // default sensor. The result is null when no such sensor exists.
                return sensorManager.getDefaultSensor(type, wakeup)
            }
        }

        private class SensorListLambda(
            private val sensorManager: SensorManager,
            private val type: kotlin.Int
        ) : kotlin.jvm.functions.Function0<kotlin.collections.MutableList<android.hardware.Sensor>?> {
            override fun invoke(): kotlin.collections.MutableList<android.hardware.Sensor>? {
                return sensorManager.getSensorList(type)
            }
        }

        private class DefaultSensorLambda(
            private val sensorManager: SensorManager,
            private val type: kotlin.Int
        ) : kotlin.jvm.functions.Function0<android.hardware.Sensor?> {
            override fun invoke(): android.hardware.Sensor? {
                return sensorManager.getDefaultSensor(type)
            }
        }
    }
}
