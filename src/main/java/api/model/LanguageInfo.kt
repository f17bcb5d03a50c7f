/*
 * A language decoded by Gson, with a name and an abbreviation; only the abbreviation is readable
 * from outside.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LanguageInfo : Serializable {
    @SerializedName("name")
    private var name: String? = null

    @SerializedName("abbr")
    var abbr: String? = null
        private set

    companion object {
        private const val serialVersionUID = -8615614812971820022L
    }
}
