/*
 * Returns the first image whose type matches, or null when the list is null or has no match.
 */
package com.zenvivex.mirelia.infrastructure.utils

import com.zenvivex.mirelia.shared.ImageType
import api.model.BookImage

object ImageFinder {
    val instance: ImageFinder
        get() = this

    fun findByImageType(list: List<BookImage>?, imageType: ImageType): BookImage? {
        return list?.find { it.type == imageType }
    }
}
