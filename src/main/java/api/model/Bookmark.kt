/*
 * A playback bookmark that Gson decodes, that the nested Builder creates locally and that toMap
 * flattens into key-value pairs. Two bookmarks are equal when they share a non-null id or, failing
 * that, when their progress values match. Because equality can rest on either field, hashCode
 * returns a constant.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Bookmark : Serializable {
    @SerializedName("id")
    var id: Long? = null

    @SerializedName("progress")
    var progress: Double = 0.toDouble()

    @SerializedName("name")
    var name: String? = null

    @SerializedName("data")
    private var data: String? = null

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is Bookmark) {
            return false
        }
        if (this === other) {
            return true
        }
        // Progress decides whenever this id is null or the ids differ. For example, ids 1 and 2
        // both at progress 0.5 still compare equal.
        return if (this.id != null && this.id == other.id) {
            true
        } else this.progress == other.progress
    }

    /**
     * Bookmarks are equal by id or by progress alone, so no field can key the hash: every bookmark
     * shares one, as equals needs.
     */
    override fun hashCode(): Int = 0

    /**
     * Only non-null id, name and data become entries, so those keys may be missing, while
     * "progress" is always present.
     */
    fun toMap(): Map<String, Any?> =
            mutableMapOf<String, Any>().apply {
                id?.let { put("id", it) }
                name?.let { put("name", it) }
                data?.let { put("data", it) }
                put("progress", progress)
            }

    class Builder {
        /**
         * Holds the value given to withId; build copies it into the bookmark's id.
         */
        private var timeProgress: Long? = null
        private var progress: Double = 0.toDouble()
        private var name: String? = null
        private var data: String? = null

        /**
         * Each call makes a fresh Bookmark from the current builder values, so one builder can
         * produce several bookmarks, and later with* calls do not change ones already built.
         */
        fun build(): Bookmark {
            val bookmark = Bookmark()
            bookmark.id = timeProgress
            bookmark.progress = progress
            bookmark.name = name
            bookmark.data = data
            return bookmark
        }

        fun withData(data: String?): Builder {
            this.data = data
            return this
        }

        fun withId(id: Long?): Builder {
            this.timeProgress = id
            return this
        }

        fun withProgress(progress: Double): Builder {
            this.progress = progress
            return this
        }

        fun withName(name: String?): Builder {
            this.name = name
            return this
        }
    }

    companion object {
        private const val serialVersionUID = 4844742294486150214L
    }
}
