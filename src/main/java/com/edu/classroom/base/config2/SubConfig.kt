/*
 * Holds one integer flag, which Gson reads from the JSON key "flag".
 */
package com.edu.classroom.base.config2

import com.google.gson.annotations.SerializedName

data class SubConfig(@SerializedName("flag") val flag: Int)
