/*
 * Chapter-list response with lookups by position and by playback time. toJson and fromJson let it
 * be stored as a string and rebuilt.
 */
package api.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class ChaptersResponse : BaseResponse() {

    @SerializedName("chapters")
    var chapters: List<Chapter>? = null
        private set

    fun getChapter(index: Int): Chapter? {
        // Returns null for a null or empty list, or for an index outside its bounds, instead of
        // throwing.
        val list = chapters?.takeIf { it.isNotEmpty() && index in it.indices }
        return list?.get(index)
    }

    /**
     * Returns -1 when the list is null or empty; otherwise it scans for the chapter containing
     * time, assuming timecodes ascend. For example, with starts 0, 60000 and 120000 ms and a time
     * of 90000, step i=1 goes on because 120000 has not been reached yet. At step i=2 the loop
     * stops, since 120000 > 90000 and 60000 ≤ 90000, giving 1. A time before the first start or
     * after the last start yields the last index.
     */
    fun findChapterIndex(time: Long): Int {
        val list = chapters ?: return -1
        if (list.isEmpty()) {
            return -1
        }
        var cur = list[0]
        var index = 0
        for (i in 1 until list.size) {
            val chapter = list[i]
            // stop at the chapter that has started while the next one has not
            if (chapter.timecodeMillis > time && cur.timecodeMillis <= time) {
                break
            }
            cur = chapter
            index = i
        }
        return index
    }

    val chapterCount: Int
        get() = chapters?.size ?: 0

    fun toJson(): String = Gson().toJson(this)

    companion object {
        private const val serialVersionUID = -4382902590684807634L
        fun fromJson(json: String): ChaptersResponse? =
                runCatching { Gson().fromJson(json, ChaptersResponse::class.java) }.getOrNull()
    }
}
