package com.bytedance.ep.utils.coroutine

/**
 * A Subscriber of the same State type that adds no members of its own.
 */
interface LifecycleSubscriber<State> : Subscriber<State>
