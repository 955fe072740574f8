package com.bytedance.ep.m_home.selection.video

// Layer slots: each one takes the next multiple of 100 (100, 200, 300).
object SlotCodes {

    private var counter: Int = 0

    /**
     * Initializers run in declaration order, so this init runs first and counter is 1 when
     * startSlot is computed.
     */
    init {
        counter++
    }

    /**
     * Each read of counter++ bumps it, so the slots come out as 100, 200, 300 in declaration
     * order.
     */
    private val startSlot = 100 * counter++

    private val middleSlot = 100 * counter++

    private val endSlot = 100 * counter++

    fun getStartSlot() = startSlot

    fun getMiddleSlot() = middleSlot

    fun getEndSlot() = endSlot

}
