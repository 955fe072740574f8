/*
 * Exposes a map from service class to service instance; ClassroomComponent extends this interface.
 */
package com.edu.classroom.core

interface ServiceProvider2 {
    fun getServices(): Map<Class<*>, Any>
}
