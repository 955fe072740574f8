package com.bytedance.forest.model

/**
 * Values of the host app that Forest adds to its requests' custom params.
 */
class ForestEnvData(val params: Map<String, String>)
