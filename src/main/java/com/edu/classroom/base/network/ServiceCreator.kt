/*
 * Declares a factory that returns an instance of T for the given class.
 */
package com.edu.classroom.base.network

interface ServiceCreator {
    fun <T> create(serviceClass: Class<T>): T
}
