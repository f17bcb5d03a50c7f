/*
 * Models a book decoded by Gson from server JSON and ties it to its downloaded files on the
 * device. Each downloadable format maps to a file named from the book id plus a fixed suffix.
 * getBookDir chooses the folder for those files using the download state held by BooksManager, and
 * findDownloadedFormat, isAvailableOffline and getBookStatus all build on that lookup. Author,
 * publisher and reader lines come from one shared builder that filters the author list by role.
 * delete removes the folders, resets the cached download state and broadcasts the removal locally.
 */
package api.model

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.utils.ConfigHelper
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.File
import java.io.Serializable

/**
 * Equality and hashing use only bookId, so two copies decoded at different times compare equal and
 * collapse to one entry in sets and map keys.
 */
class Book : Serializable {

    /**
     * The setter is private, so an id is set only by Gson during decoding or by create.
     */
    @SerializedName("id")
    var bookId: Int = 0
        private set

    @SerializedName("title")
    var title: String? = null
        private set

    @SerializedName("images")
    var images: List<BookImage>? = null
        private set

    @SerializedName("authors")
    private var authors: List<Author>? = null

    @SerializedName("description")
    private var description: String? = null

    @SerializedName("publish")
    var publisher: String? = null
        private set

    @SerializedName("duration")
    private var duration: Int = 0

    @SerializedName("purchased")
    private var purchased: Boolean = false

    @SerializedName("free_period_end")
    private var freePeriodEnd: Long = 0

    @SerializedName("series_collections")
    var seriesCollections: List<BookCollection>? = null
        private set

    @SerializedName("product_type")
    private var productTypeName: String? = null

    @SerializedName("m4b_file_size")
    private var m4bFileSize: Long = 0

    /**
     * An empty list here is replaced by getDownloadableFormats with a single M4B entry sized from
     * m4bFileSize.
     */
    @SerializedName("downloadable_formats")
    private var downloadableFormats = listOf<BookFormat>()

    @SerializedName("published")
    private var published = true

    /**
     * Not mapped to JSON; isAvailableOffline reports a locked book as unavailable even when its
     * files are present.
     */
    private var locked = false

    /**
     * Every per-format and asset file name is the id plus a suffix, for example book 42 gives
     * "42.bundle", and all of them live in the folder returned by getBookDir.
     */
    private val bundleFileName: String
        get() = bookId.toString() + ".bundle"

    private val contentFileName: String
        get() = bookId.toString() + ".content"

    private val content3FileName: String
        get() = bookId.toString() + ".content3"

    private val ncoverFileName: String
        get() = bookId.toString() + ".ncover"

    private val cardFileName: String
        get() = bookId.toString() + ".card"

    private val chaptersFileName: String
        get() = bookId.toString() + ".chapters"

    private val coverFileName: String
        get() = bookId.toString() + ".cover"

    private val contenteFileName: String
        get() = bookId.toString() + ".contente"

    val id: Int
        get() = bookId

    val productType: ContentType
        get() = contentType()

    fun contentType(): ContentType {
        return ContentType.fromName(productTypeName)
    }

    fun getDuration(): Int {
        return duration
    }

    fun isPurchased(): Boolean {
        return purchased
    }

    /**
     * Builds file name to expected byte size for each format, in format order, so getBookDir can
     * check whether a folder holds a complete download.
     */
    private fun getFileSizesByName(): Map<String, Long> {
        val sizes = LinkedHashMap<String, Long>()
        for (format in getDownloadableFormats()) {
            val size = format.size
            val type = format.type

            var filename = "TODO"
            if (type == null) {
                filename = bundleFileName
            } else {
                when (type) {
                    Book.BookFormat.FormatType.M4B -> filename = contentFileName
                    Book.BookFormat.FormatType.MP3 -> filename = content3FileName
                    Book.BookFormat.FormatType.HLS_BUNDLE -> filename = bundleFileName
                    Book.BookFormat.FormatType.EPUB -> filename = contenteFileName
                    else -> {
                    }
                }
            }
            // HLS_BUNDLE and an unrecognised type share the bundle name, so a later one of them
            // overwrites the earlier size but keeps the key's first position.
            sizes.put(filename, size)
        }
        return sizes
    }

    fun getAuthors(): List<Author>? {
        return authors
    }

    fun getAuthorsText(context: Context): String {
        return this.buildAuthorList("author", false, context)
    }

    /**
     * Joins at most two names whose author.language().abbr equals roleType, separated by ", ",
     * optionally as HTML links of the form author/<slug>/<name>.
     */
    private fun buildAuthorList(roleType: String, linkify: Boolean, context: Context): String {
        val text = StringBuilder()
        val authorsList = authors
        if (authorsList != null && !authorsList.isEmpty()) {
            var cnt = 0
            for (author in authorsList) {
                // Entries with a null language(), a different abbr or an empty name are skipped
                // and do not count toward the two-name limit.
                val authorLang = author.language() ?: continue
                if (authorLang.abbr != roleType) {
                    continue
                }

                val name = author.name()
                if (name.isEmpty()) {
                    continue
                }
                if (cnt == 0) {
                    if (linkify) {
                        text.append("<a href=\"")
                                .append("author/").append(author.slug()).append("/")
                                .append(name)
                                .append("\">")
                                .append(name)
                                .append("</a>")
                    } else {
                        text.append(name)
                    }
                } else {
                    if (linkify) {
                        text.append(", ")
                                .append("<a href=\"")
                                .append("author/").append(author.slug()).append("/")
                                .append(name)
                                .append("\">")
                                .append(name)
                                .append("</a>")
                    } else {
                        text.append(", ")
                                .append(name)
                    }
                }
                cnt += 1
                // With authors A, B and C all matching, the result is "A, B" followed by a space
                // and the "others" string. The suffix test uses the size of the whole list, not
                // the number of matching entries.
                if (cnt >= 2) {
                    if (authorsList.size > 2) {
                        text.append(" ").append(context.getString(R.string.others))
                    }
                    break
                }
            }
        }

        return text.toString()
    }

    fun getAuthorsHtml(linkify: Boolean, context: Context): String {
        return this.buildAuthorList("author", linkify, context)
    }

    /**
     * Renders the stored HTML and keeps only its plain text; returns null when there is no
     * description.
     */
    fun getDescriptionText(): String? {
        var text: String? = null
        if (description != null) {
            text = HtmlCompat.fromHtml(description!!, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        }
        return text
    }

    fun getPublisherText(linkify: Boolean, context: Context): String {
        return this.buildAuthorList("publisher", linkify, context)
    }

    fun getReaderText(linkify: Boolean, context: Context): String {
        return this.buildAuthorList("reader", linkify, context)
    }

    /**
     * When the server sends no formats, a single M4B format is built from m4bFileSize and stored
     * in the field, so later calls return that same list.
     */
    fun getDownloadableFormats(): List<BookFormat> {
        if (downloadableFormats.isEmpty()) {
            val tmp = BookFormat()
            tmp.type = BookFormat.FormatType.M4B
            tmp.size = m4bFileSize
            downloadableFormats = listOf(tmp)
        }
        return downloadableFormats
    }

    fun isPublished(): Boolean {
        return published
    }

    class BookFormat : Serializable {
        @SerializedName("abbr")
        private var abbr: String? = null

        @SerializedName("size")
        var size: Long = 0

        @SerializedName("last_mod")
        private var lastMod: Long = 0

        /**
         * Derived from abbr on each read: an abbr that matches no enum value gives null, which the
         * file-name mappings treat as the bundle file.
         */
        var type: FormatType?
            get() = FormatType.values().find { it.abbr == abbr }
            set(fmt) {
                abbr = fmt?.abbr
            }

        enum class FormatType(val abbr: String) : Serializable {
            M4B("m4b"),
            MP3("mp3"),
            HLS_BUNDLE("hls_bundle"),
            EPUB("epub");

        }

        /**
         * Compares abbr, size and lastMod; hashCode combines the same three fields, so equal
         * formats hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (other !is BookFormat) {
                return false
            }

            return (other.abbr == abbr
                    && other.size == size
                    && other.lastMod == lastMod)
        }

        override fun hashCode(): Int {
            var result = abbr?.hashCode() ?: 0
            result = 31 * result + size.hashCode()
            result = 31 * result + lastMod.hashCode()
            return result
        }

        companion object {

            private val serialVersionUID = 5471189181608780498L
        }
    }

    /**
     * Sizes use 1024 steps: 2,097,152 bytes gives 2048.0 KB and 2.0 MB.
     */
    fun getSizeKb(format: BookFormat): Double {
        return getFormatSize(format).toDouble() / 1024
    }

    fun getSizeMb(format: BookFormat): Double {
        val sizeKb = getSizeKb(format)
        return sizeKb / 1024
    }

    /**
     * A stored state of 2 is reported as 0 when no format file is complete on disk or the book is
     * locked; any other state is returned unchanged.
     */
    fun getBookStatus(context: Context, downloadsManager: BooksManager, prefUtil: PrefUtils): Int {
        var status = downloadsManager.getState(bookId)
        if (status == 2 && !this.isAvailableOffline(context, downloadsManager, prefUtil)) {
            status = 0
        }
        return status
    }

    fun isAvailableOffline(context: Context, downloadsManager: BooksManager, prefUtil: PrefUtils): Boolean {
        return !locked && findDownloadedFormat(context, downloadsManager, prefUtil) != null
    }

    /**
     * freePeriodEnd is compared with the current epoch milliseconds, so the default of 0 always
     * gives false.
     */
    fun isFreePeriodActive(): Boolean {
        return this.freePeriodEnd > System.currentTimeMillis()
    }

    /**
     * && binds tighter than ||, so access is granted when the user is locked, when the config is
     * set and the user should request remote, or when the book is purchased.
     */
    fun isAccessibleBy(user: User, cfgHelper: ConfigHelper): Boolean {
        return (user.isLocked
                || cfgHelper.configured && user.shouldRequestRemote
                || purchased)
    }

    /**
     * The book folder is resolved before the state is reset, while a state of 2 can still point
     * getBookDir at the folder that holds the download. After the reset it would resolve the
     * default folder instead.
     */
    fun delete(context: Context, downloadsManager: BooksManager, prefUtil: PrefUtils) {
        val bookDir = getBookDir(context, downloadsManager, prefUtil)
        Utils.deleteRecursively(bookDir)

        val folder = getCacheDir(context)
        Utils.deleteRecursively(folder)

        // also reset download parameters in local cache
        downloadsManager.setDownloadProgress(bookId, 0)
        downloadsManager.setState(bookId, 0)

        // Local listeners receive the action "book_removed" with the book id in the "id" extra.
        val intent = Intent("book_removed")
        intent.putExtra("id", bookId)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Removes only the per-format content files. The card, cover, chapters and ncover files and
     * the stored download state stay as they are.
     */
    fun deleteFiles(context: Context, downloadsManager: BooksManager, prefUtil: PrefUtils) {
        for (format in getDownloadableFormats()) {
            val f = getFormatFile(format, context, downloadsManager, prefUtil)
            if (f.exists()) {
                f.delete()
            }
        }
    }

    fun toJson2(): String {
        return Gson().toJson(this)
    }

    override fun equals(`object`: Any?): Boolean {
        var sameSame = false

        if (`object` != null && `object` is Book) {
            sameSame = this.bookId == `object`.bookId
        }

        return sameSame
    }

    /**
     * Folds the high 16 bits into the low ones: id 65537 (0x10001) gives 0x10001 xor 0x1 = 65536.
     */
    override fun hashCode(): Int {
        return this.bookId xor this.bookId.ushr(16)
    }

    fun getCardFile(context: Context, downloadsManager: BooksManager, prefUtil: PrefUtils): File {
        return File(this.getBookDir(context, downloadsManager, prefUtil),
                this.cardFileName)
    }

    fun getChaptersFile(context: Context, downloadsManager: BooksManager, prefUtil: PrefUtils): File {
        return File(this.getBookDir(context, downloadsManager, prefUtil),
                this.chaptersFileName)
    }

    fun getCoverFile(context: Context, downloadsManager: BooksManager, prefUtil: PrefUtils): File {
        return File(this.getBookDir(context, downloadsManager, prefUtil),
                this.coverFileName)
    }

    /**
     * The cache folder is named by the bare id under the app cache directory, separate from the
     * folder returned by getBookDir.
     */
    fun getCacheDir(context: Context): File {
        val baseDir = context.cacheDir
        return File(baseDir.path + File.separator + bookId)
    }

    /**
     * Resolves the folder for this book's files, named "cont" plus the id. Context.getDir creates
     * the private fallback directory if it is missing.
     */
    fun getBookDir(context: Context, downloadsManager: BooksManager, prefUtil: PrefUtils): File {
        val filesDir = context.getDir(bookId.toString(), Context.MODE_PRIVATE)
        val contentFol = "cont" + bookId
        val downloadStatus = downloadsManager.getState(bookId)

        val bookDirs: MutableList<File> = mutableListOf()
        // External directories are searched first, in the order the platform returns them, and the
        // private directory last.
        val extDirs = ContextCompat.getExternalFilesDirs(context, null)
        bookDirs.addAll(extDirs.toList())
        bookDirs.add(filesDir)

        if (downloadStatus == 2) {
            val contentFilesSizes = getFileSizesByName()

            for (dir in bookDirs) {
                val folder = File(dir, contentFol)
                if (!folder.exists()) {
                    continue
                }

                for ((filename, size) in contentFilesSizes) {
                    val contentFile = File(folder, filename)
                    // The first folder holding any format file at least as large as its expected
                    // size wins, even when other formats in that folder are missing.
                    if (contentFile.exists() && contentFile.length() >= size) {
                        return folder
                    }
                }
            }
        }

        // With no complete download, the folder goes under the user-chosen downloads folder if one
        // is set, otherwise under the app's primary external files directory. It is created if
        // needed, and the private directory is used if creation fails.
        val userDirUri = prefUtil.downloadsFolder
        val parentDir = if (userDirUri != null) File(userDirUri) else context.getExternalFilesDir(null)

        val folder = File(parentDir, contentFol)
        if (folder.exists() || folder.mkdirs()) {
            return folder
        }
        return filesDir
    }

    /**
     * Returns the first format, in list order, whose file in the book folder is at least its
     * expected size; returns null unless the stored state is 2.
     */
    fun findDownloadedFormat(context: Context, downloadsManager: BooksManager, prefUtil: PrefUtils): BookFormat? {
        var fmt: BookFormat? = null

        val downloadStatus = downloadsManager.getState(bookId)

        if (downloadStatus == 2) {
            for (format in getDownloadableFormats()) {
                val type = format.type
                var filename = "TODO"
                when (type) {
                    null -> filename = bundleFileName
                    Book.BookFormat.FormatType.M4B -> filename = contentFileName
                    Book.BookFormat.FormatType.MP3 -> filename = content3FileName
                    Book.BookFormat.FormatType.HLS_BUNDLE -> filename = bundleFileName
                    Book.BookFormat.FormatType.EPUB -> filename = contenteFileName
                }

                // The folder is resolved again for each format, and each resolution reads the
                // stored state and checks the disk.
                var f = File(this.getBookDir(context, downloadsManager, prefUtil), filename)
                try {
                    if (f.exists() && f.length() >= format.size) {
                        fmt = format
                        break
                    }

                } catch (e: SecurityException) {
                    continue
                }

            }
        }

        return fmt
    }

    fun getFormatSize(format: BookFormat): Long {
        return format.size
    }

    /**
     * Uses the same type-to-suffix mapping as findDownloadedFormat and getFileSizesByName; the
     * file need not exist yet.
     */
    fun getFormatFile(format: BookFormat, context: Context, downloadsManager: BooksManager, prefUtil: PrefUtils): File {
        var filename = ""
        val type = format.type

        when (type) {
            null -> filename = bundleFileName
            Book.BookFormat.FormatType.M4B -> filename = contentFileName
            Book.BookFormat.FormatType.MP3 -> filename = content3FileName
            Book.BookFormat.FormatType.HLS_BUNDLE -> filename = bundleFileName
            Book.BookFormat.FormatType.EPUB -> filename = contenteFileName
        }

        return File(getBookDir(context, downloadsManager, prefUtil), filename)
    }

    fun getNcoverFile(context: Context, downloadsManager: BooksManager, prefUtil: PrefUtils): File {
        return File(this.getBookDir(context, downloadsManager, prefUtil),
                this.ncoverFileName)
    }

    /**
     * An HLS_BUNDLE ends the search at once. An MP3 replaces an empty or M4B choice, and any
     * format fills an empty choice. For [M4B, MP3] the result is MP3; for [MP3, M4B] it stays MP3.
     */
    fun getPreferredFormat(): BookFormat? {
        var result: BookFormat? = null
        for (format in getDownloadableFormats()) {
            if (BookFormat.FormatType.HLS_BUNDLE == format.type) {
                result = format
                break
            } else if (BookFormat.FormatType.MP3 == format.type
                    && (result == null
                            || result.type == BookFormat.FormatType.M4B)
                    || result == null) {
                result = format
            }
        }
        return result
    }

    companion object {

        private val serialVersionUID = -2619335455376089892L

        /**
         * The HLS playlist inside a downloaded ".bundle", which the player opens by this name.
         */
        const val MANIFEST_FILENAME = "manifest.m3u8"

        /**
         * Only the id and title are set; every other field keeps its default, so published is true
         * and the formats fall back to one M4B of size 0.
         */
        fun create(bookId : Int, title : String?) : Book {
            val book = Book()
            book.bookId = bookId
            book.title = title
            return book
        }

        /**
         * Any failure while parsing, including malformed JSON, yields null instead of an
         * exception.
         */
        fun fromJson(jsonString: String): Book? {
            var book: Book? = null
            try {
                book = Gson().fromJson(jsonString, Book::class.java)
            } catch (ignore: Throwable) {
            }

            return book
        }

    }
}
