/*
 * Names three content categories in lowercase and turns an ordinal or a lowercase name back into a
 * category.
 */
package com.zenvivex.mirelia.infrastructure.utils

enum class ContentType {
  ANY, EBOOKS, AUDIOBOOKS;


  override fun toString(): String {
    return when (this) {
      ANY -> "any"
      EBOOKS -> "ebooks"
      AUDIOBOOKS -> "audiobooks"
    }
  }

  companion object {
    fun fromIndex(index: Int): ContentType {
      // An index outside 0..2 throws instead of returning a default.
      return ContentType.entries.toTypedArray()[index]
    }

    fun fromName(name: String?): ContentType {
      // Null or any unmatched name, including uppercase, falls through to AUDIOBOOKS.
      return if (name == "any") ANY else if (name == "ebooks") EBOOKS else AUDIOBOOKS
    }
  }
}
