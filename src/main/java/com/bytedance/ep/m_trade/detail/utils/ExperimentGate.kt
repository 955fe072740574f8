/*
 * Reports whether the data-platform experiment obtained with argument true is enabled.
 */
package com.bytedance.ep.m_trade.detail.utils

import com.bytedance.dataplatform.experiment.DataPlatformExperiments

object ExperimentGate {
    fun isEnabled(): Boolean {
        return DataPlatformExperiments.getExperiment(true).isEnabled()
    }
}
