/*
 * Response wrapper that carries a list of Progress entries decoded under the "progresses" key.
 */
package api.model

import com.google.gson.annotations.SerializedName

class ProgressesResponse : BaseResponse() {

    @SerializedName("progresses")
    var progresses: List<Progress>? = null
        private set

    companion object {

        private val serialVersionUID = 3755048631595965275L
    }
}
