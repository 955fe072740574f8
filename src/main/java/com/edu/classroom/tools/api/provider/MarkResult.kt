/*
 * Value holder for a mark outcome; every field besides success defaults to empty or zero.
 */
package com.edu.classroom.tools.api.provider

data class MarkResult(val success: Boolean, val markId: String = "",
                      val imgUrl: String = "",
                      val tips: String = "", val time : Long = 0)
