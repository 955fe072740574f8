/*
 * Serializable holder of two Boolean flags, both false when constructed without arguments.
 */
package com.bytedance.ep.libra.experiment_config

import java.io.Serializable

class ServiceConfig(val course_service_cell_enabled: Boolean = false, val course_intro_slider_disabled : Boolean = false) : Serializable
