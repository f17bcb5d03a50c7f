/*
 * Each constant maps through its Gson SerializedName to a snake_case value, so JSON "large_square"
 * reads as LargeSquare.
 */
package com.zenvivex.mirelia.shared

import com.google.gson.annotations.SerializedName

/**
 * The image variants the API sends for books, authors and genres.
 */
enum class ImageType {
    @SerializedName("card")
    Card,

    @SerializedName("icon")
    Icon,

    @SerializedName("large_square")
    LargeSquare,

    @SerializedName("small_square")
    SmallSquare,

    @SerializedName("tiny_square")
    TinySquare,
}
