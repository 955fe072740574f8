/*
 * Stages of a RequestOperation: execute runs only from PENDING and moves it to FETCHING.
 */
package com.bytedance.forest.model

enum class Status {
    PENDING,
    FETCHING,
    FINISHED
}
