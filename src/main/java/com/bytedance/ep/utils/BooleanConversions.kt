package com.bytedance.ep.utils

/** A flag as the reports carry it: 1 for true, 0 for false. */
fun Boolean.booleanToInt(): Int = if (this) 1 else 0

/** The same flag as text, "1" or "0". */
fun Boolean.toFlagString(): String = booleanToInt().toString()
/** The same flag as a string: "1" for true, "0" for false. */
fun Boolean.booleanToString(): String = if (this) "1" else "0"
