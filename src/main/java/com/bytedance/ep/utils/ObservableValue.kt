package com.bytedance.ep.utils

/**
 * A value held for several readers: the course loggers keep a "sent once" flag in it, read it with
 * [getValue] and set it with [setValue].
 */
class ObservableValue<T>(private var value: T) {

    fun getValue(): T = value

    fun setValue(newValue: T) {
        value = newValue
    }
}
