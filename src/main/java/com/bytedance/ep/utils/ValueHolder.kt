/*
 * A mutable box around one value of any type, nullable types included.
 */
package com.bytedance.ep.utils

class ValueHolder<T> {
    private var value: T

    constructor(value: T) {
        this.value = value
    }

    fun getValue() : T {
        return value
    }

    fun setValue(value: T) {
        this.value = value
    }
}
