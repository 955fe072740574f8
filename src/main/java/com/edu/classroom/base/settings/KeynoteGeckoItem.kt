/*
 * Pairs an html path with a list of URL prefixes, both read by Gson through the given field names;
 * equals, hashCode and toString use both fields.
 */
package com.edu.classroom.base.settings

import com.google.gson.annotations.SerializedName

class KeynoteGeckoItem() {
  @SerializedName("html_path")
  var htmlPath : String? = null
    private set
  @SerializedName("prefix_list")
  var urlPrefixList : List<String>? = null
    private set

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if ((other !is KeynoteGeckoItem)) return false
    if (htmlPath != other.htmlPath) return false
    if (urlPrefixList != other.urlPrefixList) return false
    return true
  }

  override fun hashCode(): Int {
    // A null field counts as 0: path hash h with a null list gives h*31, and two null fields give
    // 0.
    val result = (if(htmlPath != null) htmlPath!!.hashCode() else 0) * 31
    return result + (if(urlPrefixList != null) urlPrefixList!!.hashCode() else 0)
  }

  override fun toString(): String {
    val builder = StringBuilder()
    builder.append("KeynoteGeckoItem(htmlPath=").append(htmlPath)
    builder.append(", urlPrefixList=").append(urlPrefixList)
    builder.append(")")
    return builder.toString()
  }
}
