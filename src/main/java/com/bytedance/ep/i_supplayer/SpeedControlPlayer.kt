package com.bytedance.ep.i_supplayer

/**
 * Wraps a player whose speed must survive restarts: the speed set here is applied again each time
 * playback starts.
 */
class SpeedControlPlayer(private val player: ISupPlayer) : ISupPlayer by player {

    private var speed = 1.0f

    fun setSpeed(speed: Float) {
        this.speed = speed
        player.setPlaySpeed(speed)
    }

    override fun setPlaySpeed(speed: Float) {
        setSpeed(speed)
    }

    override fun prepareToStartAsync() {
        player.prepareToStartAsync()
        player.setPlaySpeed(speed)
    }

    override fun start() {
        player.start()
        player.setPlaySpeed(speed)
    }
}
