/*
 * Response wrapper that carries a single decoded Book under the "book" key.
 */
package api.model

import com.google.gson.annotations.SerializedName

class BookResponse : BaseResponse() {

    @SerializedName("book")
    var book: Book? = null
        private set

    companion object {

        private val serialVersionUID = -9010059816929021710L
    }
}
