/*
 * Pairs a MaterialNode with a separate Int type value.
 */
package com.bytedance.ep.m_course_material.model

class MaterialNodeHolder(val type: Int, val materialNode: MaterialNode)
