/*
 * Tracks a clicker through four ClickerMode states by feeding ClickerStage events into a
 * StateMachine that starts in Single2. Each accepted transition carries a ClickerOutcome side
 * effect, and the machine's listener turns it into one ClickerListener callback on this
 * controller. Callers push events with sendEvent and read the current mode with getState. If
 * listener is null, transitions still happen but no callback runs.
 */
package com.bytedance.ep.m_classroom.widget.clicker

import com.bytedance.ep.m_classroom.vote.machine.StateMachine

class ClickerController(private var listener: ClickerListener? = null) {

    private val machine = StateMachine.create<ClickerMode, ClickerStage, ClickerOutcome> {
        initial(ClickerMode.Single2)

        state<ClickerMode.Single2> {
            // Began leads back to Single2 from every state, so it acts as a reset. Free accepts no
            // other event.
            on<ClickerStage.Initialized> { transitionTo(ClickerMode.Multi, ClickerOutcome.Correct) }
            on<ClickerStage.Ended> { transitionTo(ClickerMode.Timed, ClickerOutcome.Wrong) }
            on<ClickerStage.Judged> { transitionTo(ClickerMode.Free, ClickerOutcome.Skipped) }
            on<ClickerStage.Began> { transitionTo(ClickerMode.Single2, ClickerOutcome.Pending) }
        }

        state<ClickerMode.Multi> {
            on<ClickerStage.Judged> { transitionTo(ClickerMode.Free, ClickerOutcome.Skipped) }
            on<ClickerStage.Ended> { transitionTo(ClickerMode.Timed, ClickerOutcome.Wrong) }
            on<ClickerStage.Began> { transitionTo(ClickerMode.Single2, ClickerOutcome.Pending) }
        }

        state<ClickerMode.Timed> {
            on<ClickerStage.Judged> { transitionTo(ClickerMode.Free, ClickerOutcome.Skipped) }
            on<ClickerStage.Began> { transitionTo(ClickerMode.Single2, ClickerOutcome.Pending) }
        }

        state<ClickerMode.Free> {
            on<ClickerStage.Began> { transitionTo(ClickerMode.Single2, ClickerOutcome.Pending) }
        }

        // Only valid transitions reach the listener, chosen by their side effect
        addListener {
            val change = (it as? StateMachine.StateChange.StateChangeResult<ClickerMode, ClickerStage, ClickerOutcome>) ?: return@addListener
            val stage = change.sideEffect
            // Example: Initialized in Single2 moves to Multi with Correct, which calls onBegin.
            // Judged then moves to Free with Skipped, which calls onEnd.
            when (stage) {
                ClickerOutcome.Pending -> listener?.onInit(this@ClickerController)
                ClickerOutcome.Correct -> listener?.onBegin(this@ClickerController)
                ClickerOutcome.Wrong -> listener?.onJudge(this@ClickerController)
                ClickerOutcome.Skipped -> listener?.onEnd(this@ClickerController)
            }
        }
    }

    fun getState(): ClickerMode {
        return machine.currentState()
    }

    fun sendEvent(event: ClickerStage) {
        machine.send(event)
    }
}
