/*
 * Java-serializable record, mapped by Gson, that pairs an experiment id with its group; both
 * fields are private and have no accessors.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Experiment(
    @SerializedName("experiment_id") private var experimentId: String?,
    @SerializedName("group") private var group: String?,
) : Serializable {
    companion object {
        private const val serialVersionUID = -9012585955948118139
    }
}
