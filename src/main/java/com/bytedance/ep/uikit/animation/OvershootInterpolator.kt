package com.bytedance.ep.uikit.animation

/**
 * The uikit's overshoot curve: the motion passes its end by an amount set by the tension, then
 * settles back on it (the panels' slide-in and slide-out).
 */
class OvershootInterpolator(tension: Float) : android.view.animation.OvershootInterpolator(tension)
