/*
 * Response, filled by Gson, that adds a read-only genres list to the BaseResponse fields.
 */
package api.model

import com.google.gson.annotations.SerializedName

class GenreResponse : BaseResponse() {
    @SerializedName("genres")
    var genres: List<Genre>? = null
        private set

    companion object {
        private const val serialVersionUID = -504810383869375630
    }
}
