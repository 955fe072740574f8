/*
 * Holds a string-keyed map of KeynoteGeckoItem entries that Gson fills from the "config" field;
 * equality, hash and text form all depend on that map alone.
 */
package com.edu.classroom.base.settings

import com.google.gson.annotations.SerializedName

class KeynoteGeckoConfig() {
  @SerializedName("config")
  var config : HashMap<String, KeynoteGeckoItem>? = null
    private set

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if ((other !is KeynoteGeckoConfig)) return false
    val that = other
    if (config != that.config) return false
    return true
  }

  override fun hashCode(): Int {
    // A null map hashes to 0, which matches equals treating two null maps as equal.
    return if(config != null) config!!.hashCode() else 0
  }

  override fun toString(): String {
    val builder = StringBuilder()
    builder.append("KeynoteGeckoConfig(config=").append(config)
    builder.append(")")
    return builder.toString()
  }
}
