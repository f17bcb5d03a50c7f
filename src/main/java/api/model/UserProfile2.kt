/*
 * User profile decoded by Gson that carries only a username, which stays null when the key is
 * absent.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UserProfile2 : Serializable {
    @SerializedName("username")
    var username: String? = null

    companion object {
        private const val serialVersionUID = 8373726653457281141L
    }
}
