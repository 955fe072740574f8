package com.edu.classroom.courseware.api.provider.keynote

class KeynoteTypeMapper {
  companion object {
    /** Maps a file type value to its keynote type code; null or unknown values give -1. */
    fun toCode(fileType: Int?): Int {
      return when (fileType) {
        0 -> 0
        1 -> 1
        2, 3 -> 2
        -1 -> 3
        4, 5 -> 4
        6 -> 5
        7, 10 -> 6
        9, 8 -> 7
        13 -> 8
        14 -> 9

        else -> -1
      }
    }
  }
}
