/*
 * Runs all state updates and side effects of one store on a single coroutine that selects between
 * two unlimited channels, so a reducer and an effect never run at the same time. reduce and
 * dispatch only enqueue work; the loop started in init applies each reducer to the volatile
 * snapshot and then emits the result into a replaying shared flow. Subscribers collect that flow
 * per lifecycle owner, map it to one or two properties, and may skip the initial object and equal
 * neighbours. awaitState reads the snapshot by queuing an effect that completes a deferred.
 */
package com.bytedance.ep.utils.coroutine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bytedance.ep.lifecycle.LifecycleHelper
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KProperty1
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select

/**
 * 响应式store，内部提供两个channel，一个是负责状态更新的，另外一个是负责执行副作用。
 */
class ReactiveStore<State>(
    scope: CoroutineScope,
    private val initialState: State,
    private val upstreamDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : LifecycleSubscriber<State> {
    /**
     * 负责状态更新的channel
     */
    private val reducerChannel: Channel<(State) -> State> =
        Channel(Channel.UNLIMITED)

    /**
     * 负责执行副作用的channel
     */
    private val effectChannel: Channel<(State) -> Unit> =
        Channel(Channel.UNLIMITED)

    /**
     * 快照
     */
    @Volatile
    private var currentState: State = initialState

    /**
     * replay = 1 hands every new collector the latest state; once slow collectors fall more than
     * 63 items behind, emit suspends, which pauses the whole reducer and effect loop.
     */
    private val stateFlow =
        MutableSharedFlow<State>(replay = 1, extraBufferCapacity = 63, onBufferOverflow = BufferOverflow.SUSPEND)

    /**
     * 丢弃与初始状态为同一对象的数据，直到出现新的状态
     */
    private fun Flow<State>.filterChangedIfEnabled(enable: Boolean): Flow<State> =
        when (enable) {
            // Compares by identity: a reducer returning the initial instance is still skipped, but
            // an equal copy passes; after the first different item, nothing more is dropped.
            true -> this.dropWhile { item -> item === initialState }
            else -> this
        }

    /**
     * 过滤相同的数据
     */
    private fun <T> Flow<T>.distinctIfEnabled(enable: Boolean): Flow<T> = when (enable) {
        true -> distinctUntilChanged()
        else -> this
    }

    init {
        // The buffer is empty here, so tryEmit fills the replay slot before any subscriber
        // attaches.
        stateFlow.tryEmit(initialState)
        scope.launch {
            while (isActive) {
                // When both channels hold items, select takes the first clause, so pending
                // reducers run before effects.
                select<Unit> {
                    reducerChannel.onReceive { reducer ->
                        val newState = reducer(currentState)
                        // The loop is the only writer of the snapshot; the volatile field lets
                        // other threads read the last applied state.
                        currentState = newState
                        stateFlow.emit(newState)
                    }
                    effectChannel.onReceive { effect ->
                        effect(currentState)
                    }
                }
            }
        }
    }

    /**
     * 更新状态
     */
    fun reduce(action: State.() -> State) {
        // Does not suspend; the reducer runs later on the loop's coroutine.
        reducerChannel.trySend(action)
    }

    /**
     * 执行副作用
     */
    fun dispatch(action: (State) -> Unit) {
        effectChannel.trySend(action)
    }

    /**
     * 获取快照
     */
    suspend fun awaitState(): State = with(CompletableDeferred<State>()) {
        // The effect runs on the loop, so the result is the snapshot at the moment the loop
        // reaches it.
        dispatch { complete(it) }
        await()
    }

    /**
     * 注意，异常处理器，只能用于最外层的scope
     */
    private fun CoroutineContext.withExceptionHandler(block: ((Throwable) -> Unit)?) =
        if (block == null) this else {
            // Registers under the CoroutineExceptionHandler key, so uncaught failures of the
            // launched coroutine go to block.
            this + object :
                AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
                CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    block(exception)
                }
            }
        }

    override fun <A> subscribe(
        lifecycleOwner: LifecycleOwner,
        prop: KProperty1<State, A>,
        enableDiff: Boolean,
        skipInitial: Boolean,
        state: Lifecycle.State,
        onError: ((Throwable) -> Unit)?,
        subscriber: (A) -> Unit,
    ) {
        lifecycleOwner.lifecycleScope.launch(
            context = Dispatchers.Main.immediate.withExceptionHandler(onError)
        ) {
            LifecycleHelper.repeatOnLifecycle(lifecycleOwner.lifecycle, state) {
                // flowOn moves the filtering and mapping to upstreamDispatcher while collect stays
                // on the main thread; with diff on, property values 1, 1, null, 2 reach the
                // subscriber as 1, 2.
                stateFlow
                    .filterChangedIfEnabled(enable = skipInitial)
                    .map(prop)
                    .filterNotNull()
                    .distinctIfEnabled(enableDiff)
                    .flowOn(upstreamDispatcher)
                    .collect(subscriber::invoke)
            }
        }
    }

    override fun <A, B> subscribe(
        lifecycleOwner: LifecycleOwner,
        prop1: KProperty1<State, A>,
        prop2: KProperty1<State, B>,
        enableDiff: Boolean,
        skipInitial: Boolean,
        state: Lifecycle.State,
        onError: ((Throwable) -> Unit)?,
        subscriber: (A, B) -> Unit,
    ) {
        lifecycleOwner.lifecycleScope.launch(
            context = Dispatchers.Main.immediate.withExceptionHandler(onError)
        ) {
            LifecycleHelper.repeatOnLifecycle(lifecycleOwner.lifecycle, state) {
                // Nulls are not filtered here; with diff on, a pair is repeated only when both
                // components are equal.
                stateFlow
                    .filterChangedIfEnabled(enable = skipInitial)
                    .map { prop1(it) to prop2(it) }
                    .distinctIfEnabled(enableDiff)
                    .flowOn(upstreamDispatcher)
                    .collect {
                        subscriber(it.first, it.second)
                    }
            }
        }
    }
}
