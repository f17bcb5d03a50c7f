/*
 * Gson-mapped response whose "sales" key holds a list of Book entries next to the shared
 * BaseResponse fields.
 */
package api.model

import com.google.gson.annotations.SerializedName

class SalesResponse : BaseResponse() {

    @SerializedName("sales")
    var sales: List<Book>? = null
        private set

    companion object {
        private const val serialVersionUID = -2157230592054229305L
    }
}
