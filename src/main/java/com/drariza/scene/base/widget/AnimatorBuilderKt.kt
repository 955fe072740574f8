/*
 * Runs the DSL block on a fresh builder and returns a handle that has not started; call start() to
 * play.
 */
package com.drariza.scene.base.widget

fun animate(init: AnimatorBuilder.() -> Unit): AnimatorBuilder.AnimatorHandle {
  return AnimatorBuilder().run {
    init()
    AnimatorBuilder.AnimatorHandle(this)
  }
}
