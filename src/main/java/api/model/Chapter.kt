/*
 * A chapter entry decoded by Gson, holding a name and a timecode string that is exposed as
 * milliseconds.
 */
package api.model

import com.zenvivex.mirelia.infrastructure.utils.DurationFormatter
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Chapter : Serializable {
    @SerializedName("timecode")
    private var timecode: String? = null

    @SerializedName("name")
    var name: String? = null
        private set

    /**
     * Parsed again through DurationFormatter on every read; nothing is cached.
     */
    val timecodeMillis: Long
        get() = DurationFormatter.parseDuration(timecode)

    companion object {
        private const val serialVersionUID = 6618641854363196958L
    }
}
