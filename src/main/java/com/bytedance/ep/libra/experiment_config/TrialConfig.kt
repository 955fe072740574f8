/*
 * Serializable holder of three Boolean flags, all false by default.
 */
package com.bytedance.ep.libra.experiment_config

import java.io.Serializable

class TrialConfig(val pip_enabled: Boolean = false, val trial_enabled: Boolean = false, val dynamic_height_enabled: Boolean = false) : Serializable
