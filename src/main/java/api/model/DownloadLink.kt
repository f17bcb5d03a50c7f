/*
 * Gson model of the url and backup_urls keys. The list may be null or empty, and its order is the
 * order in the reply.
 */
package api.model

import com.google.gson.annotations.SerializedName

/**
 * Stream or download link of a book. The backup urls are tried in order when the url fails.
 */
class DownloadLink : BaseResponse() {

    @SerializedName("url")
    var url: String? = null
        private set

    @SerializedName("backup_urls")
    var backupUrls: List<String>? = null
        private set

    companion object {
        private const val serialVersionUID = 7305719584317520412L
    }
}
