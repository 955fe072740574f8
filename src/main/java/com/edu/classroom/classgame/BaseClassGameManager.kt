/*
 * Turns changes of the fsm "game" field into ClassGameStatus callbacks for registered listeners.
 * One shared subscription is opened when the first listener joins and is disposed when the last
 * one leaves. Each update is filtered by shouldNotify and mapped by toClassGameStatus before it
 * reaches every listener, so subclasses can change which updates pass and what status they become.
 */
package com.edu.classroom.classgame

import com.edu.classroom.classgame.api.ClassGameStatus
import com.edu.classroom.classgame.api.GameStatusListener
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import edu.drariza.classgame.GameFsmData
import edu.drariza.common.FsmField
import io.reactivex.disposables.Disposable

open class BaseClassGameManager(private val fsmManager: MultiFieldSubscriber) : ClassGameManager {

    private val tag = "BaseClassGameManager"

    /**
     * Null field data is dropped; the field counts as on only when its status is GameOn, so any
     * other status reports as off.
     */
    private val fsmFieldListener: (CommonFieldData<GameFsmData>?) -> Unit = listener@{
        it ?: return@listener
        val isOn = it.status == FsmField.FieldStatus.GameOn
        if (shouldNotify(isOn)) {
            val status = toClassGameStatus(isOn)
            listeners.forEach { listener ->
                listener.onStatusChanged(status, it.data)
            }
        }
    }

    open fun toClassGameStatus(isOn: Boolean): ClassGameStatus {
        return if (isOn) ClassGameStatus.ON else ClassGameStatus.OFF
    }

    /**
     * The base passes every update on; overrides can swallow some of them.
     */
    open fun shouldNotify(isOn: Boolean) = true

    private var listeners: MutableList<GameStatusListener> = mutableListOf()

    private var subscription: Disposable? = null

    // The fsm's "game" field is followed from the first listener on.
    override fun addGameStatusListener(listener: GameStatusListener) {
        listeners.add(listener)
        if (subscription == null) {
            subscription = fsmManager.observeSingle(tag, "game", fsmFieldListener)
        }
    }

    override fun removeGameStatusListener(listener: GameStatusListener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) {
            subscription?.dispose()
            // Clearing the reference lets a later addGameStatusListener subscribe again.
            subscription = null
        }
    }

    // true: 开启游戏
    private var gameOnCheck: () -> Boolean = { true }

}
