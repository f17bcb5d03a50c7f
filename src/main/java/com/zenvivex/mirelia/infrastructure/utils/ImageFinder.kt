package com.zenvivex.mirelia.infrastructure.utils

import com.zenvivex.mirelia.shared.ImageType
import model.ImageItem

object ImageFinder {
    /**
     * Returns the first item whose type matches; a null or empty list, or no match, gives null.
     */
    fun findByImageType(list: List<ImageItem>?, imageType: ImageType): ImageItem? {
        return list?.find { it.type == imageType }
    }
}
