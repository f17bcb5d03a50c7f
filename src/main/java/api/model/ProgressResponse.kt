/*
 * Response wrapper that carries a single Progress decoded under the "progress" key.
 */
package api.model

import com.google.gson.annotations.SerializedName

class ProgressResponse : BaseResponse() {

    @SerializedName("progress")
    var progress: Progress? = null
        private set

    companion object {

        private val serialVersionUID = 823311295326277925L
    }
}
