/*
 * Pairs a config id with its decoded module configs, keyed by module name.
 */
package com.edu.classroom.base.config2

class ClassroomConfigBundle(
    val id: String,
    val moduleConfigs: Map<String, ModuleConfigBase>
)
