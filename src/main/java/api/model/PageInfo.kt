/*
 * Gson model of the page and total keys. A missing key keeps the Kotlin default, so it reads as 0
 * rather than null.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Paging block of a list response: the page returned and the total number of items.
 */
class PageInfo : Serializable {
    @SerializedName("page")
    var page: Int = 0
        private set

    @SerializedName("total")
    var total: Int = 0
        private set

    companion object {
        private const val serialVersionUID = 1538846217392871054L
    }
}
