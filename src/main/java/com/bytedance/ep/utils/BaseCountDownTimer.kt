package com.bytedance.ep.utils

import android.os.CountDownTimer

/**
 * A countdown that ticks every countDownInterval until millisInFuture has passed; subclasses get
 * onTick and onFinish on the thread that started it.
 */
abstract class BaseCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval)
