package com.zenvivex.mirelia.infrastructure.downloads

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.AppLogger
import com.zenvivex.mirelia.infrastructure.utils.ImageFinder
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.zenvivex.mirelia.shared.ImageType
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.Gson
import crypto.CipherState
import header.DownloadHeader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import api.model.Book
import api.model.BookImage
import api.model.User
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import java.security.SecureRandom
import java.util.Locale
import javax.crypto.Cipher

/**
 * Downloads one book for offline use and reports through local broadcasts: doInBackground does the
 * work on a worker thread, publishProgress feeds onProgressUpdate, and onPostExecute sends the
 * final result. The fields below are written during the download and read afterwards by those
 * callbacks.
 */
class DownloadTask(
    private val context: Context,
    private val prefUtils: PrefUtils,
    private val trackingUtils: TrackingUtils,
    private val booksManager: BooksManager,
    private val user: User,
    private val okHttpClient: OkHttpClient,
    private val apiInterface: ApiInterface
) : AsyncTask<Book, Int, Boolean>() {

    /**
     * Progress is broadcast once per this many buffer reads, not once per read. Cancellation is
     * checked only at those same points.
     */
    private val UPDATE_PROGRESS_EVERY_X_STEPS = 30

    /**
     * Set during doInBackground when free space is too small. sendFinishedBroadcast reads it later
     * to show the no-space toast.
     */
    private var noSpaceLeft = false
    /**
     * Stays 0 until doInBackground starts, so getBookId returns 0 before then.
     */
    private var bookId = 0
    /**
     * Last computed percentage. The finished broadcast sends it even when the download failed.
     */
    private var progress = 0

    // Scope for the background work started by this task
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    companion object {
        // Receivers tell the two broadcasts apart by these actions and read the book id and
        // progress from the "dlmgr.*" extras.
        const val DOWNLOAD_FINISHED_ACTION = "dlmgr.finished"
        const val DOWNLOAD_PROGRESS_CHANGED_ACTION = "dlmgr.dlprgrsch"
    }

    /**
     * Only the first Book argument is used. Images are fetched first and synchronously, chapters
     * are started in the background without waiting, and then the main file is downloaded. Any
     * exception caught here makes the result false.
     */
    override fun doInBackground(vararg bookParams: Book): Boolean {
        val book = bookParams[0]
        bookId = book.id
        var success = false
        var inputStream: InputStream? = null
        var connection: HttpURLConnection? = null
        var raf: RandomAccessFile? = null
        var useResume = false

        try {
            downloadImages(book)
            downloadChapters(book)

            val primaryFormat = book.getPreferredFormat()
            if (primaryFormat == null) {
                val exception = RuntimeException("Missing primary format: ${book.id}")
                FirebaseCrashlytics.getInstance().recordException(exception)
                throw exception
            }

            val bookFile = book.getFormatFile(primaryFormat, context, booksManager, prefUtils)
            val formatType = primaryFormat.type
            // Blocks this worker thread until the API call returns. A failed call yields null, and
            // then nothing is downloaded and the result stays false.
            val dlLink = runBlocking {
                apiInterface.getDownloadLink(book.id, formatType!!.abbr).getOrNull()
            }

            val dlUrl = dlLink?.url
            if (!dlUrl.isNullOrEmpty()) {
                // Resuming is attempted whenever the file already exists. Opening it with "rw"
                // creates it if it is missing.
                useResume = bookFile.exists()
                raf = RandomAccessFile(bookFile, "rw")
                var header: DownloadHeader? = null
                var downloadedSize: Long = 0

                if (useResume) {
                    val headerBytes = ByteArray(52)
                    // Reading -1 means the file is empty, so there is nothing to resume.
                    if (raf.read(headerBytes, 0, 52) != -1) {
                        header = DownloadHeader.parse(headerBytes)
                        // The first 100 bytes of the file are not downloaded content
                        downloadedSize = raf.length() - 100
                    } else {
                        useResume = false
                    }
                }

                val freeSize = bookFile.freeSpace
                // For example, a format size of 5000 with a file length of 2100 gives
                // downloadedSize 2000, so 3000 bytes are still needed.
                val neededToDownload = book.getFormatSize(primaryFormat) - downloadedSize

                if (freeSize >= neededToDownload) {
                    // The stored file already holds the whole format, so the task finishes at 100%
                    // without opening a connection.
                    if (neededToDownload == 0L) {
                        progress = 100
                        success = true
                    } else {
                        // The download only goes ahead for a locked user or a purchased book.
                        // Otherwise no connection is made and success stays false.
                        if (user.isLocked || book.isPurchased()) {
                            val urlConn = URL(dlUrl).openConnection()
                            connection = FirebasePerfUrlConnection.instrument(urlConn) as HttpURLConnection
                            connection.setRequestProperty("X-CLIENT-IDENTIFIER", "exampleapp_listen_android")
                            connection.setRequestProperty("X-APPSFLYER-UID", Utils.cachedSource)
                            connection.setRequestProperty("User-Agent", Utils.userAgent)
                            connection.setRequestProperty("X-FEATURES", "F_SHARD,FREE_BOOKS,V2_CATALOG,JWT_AUTH,SUB_ONEDAY,SHOW_UNPUBLISHED")
                            // The auth token and device id headers are added only when those
                            // values are non-null.
                            user.accessToken?.let { token ->
                                connection.setRequestProperty("X-AUTH-TOKEN", token)
                            }
                            Utils.cachedLabel?.let { deviceId ->
                                connection.setRequestProperty("X-DEVICE-ID", deviceId)
                            }

                            if (useResume) {
                                // With downloadedSize 2000 this asks for "bytes=2000-", the rest
                                // of the file.
                                connection.addRequestProperty("Range", String.format(Locale.US, "bytes=%d-", downloadedSize))
                            }
                            inputStream = BufferedInputStream(connection.inputStream)

                            val BUFFER_SIZE = 4096
                            val buffer = ByteArray(BUFFER_SIZE)
                            val encryptedBuffer = ByteArray(BUFFER_SIZE) // Buffer for encrypted data

                            // Before API 24 only the int contentLength exists. It is -1 when the
                            // length is unknown, which the fallback below handles.
                            val newPartSize = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                connection.contentLength.toLong()
                            } else {
                                connection.contentLengthLong
                            }

                            // If the server sends 3000 bytes after 1000 are stored, the total is
                            // 4000. Without a length, the book's known format size is used.
                            val totalSizeFromServer = if (newPartSize == -1L) {
                                book.getFormatSize(primaryFormat) // Fallback to the known size
                            } else {
                                newPartSize + downloadedSize
                            }

                            val lastModifiedHeader = connection.lastModified
                            val etagHeader = connection.getHeaderField("ETag")
                            // A fixed fallback is used when the server sends no ETag, so the
                            // header check always has a value to compare. Quotes are removed so
                            // stored and server values match.
                            val etag = if (TextUtils.isEmpty(etagHeader)) "57f1ed2f-3083900" else etagHeader.replace("\"", "") // Default ETag if missing

                            // Each supported format maps to a fixed id stored in the header. Any
                            // other type throws, and the catch below turns that into a failed
                            // download.
                            val formatIdHeader = when (formatType) {
                                Book.BookFormat.FormatType.M4B -> 170706246617784253L
                                Book.BookFormat.FormatType.MP3 -> 5648473614539621551L
                                Book.BookFormat.FormatType.HLS_BUNDLE -> 2332778754806927298L
                                Book.BookFormat.FormatType.EPUB -> 8530420535871844662L
                                else -> throw IllegalArgumentException("Unknown format type: $formatType")
                            }

                            if (useResume) {
                                // A missing or unparsable header counts as a mismatch. The stored
                                // size, modification time, ETag and format id must all match the
                                // server's values for the resume to continue.
                                useResume = header?.checkHeader(totalSizeFromServer, lastModifiedHeader, etag, formatIdHeader) ?: false
                            }

                            val nonce: Long
                            if (!useResume) {
                                // The request asked only for the rest of a stale file: drop it, so
                                // the next attempt downloads the whole file.
                                if (downloadedSize > 0) {
                                    bookFile.delete()
                                    throw IOException("Stored part does not match the server file")
                                }
                                // The old file is closed and deleted before deleteFiles removes
                                // the book's other files. It is reopened only afterwards, so the
                                // new header is written at offset 0 of an empty file.
                                var reopenFile = false
                                if (bookFile.exists()) {
                                    raf.close()
                                    bookFile.delete()
                                    reopenFile = true
                                }
                                book.deleteFiles(context, booksManager, prefUtils)
                                if (reopenFile) {
                                    raf = RandomAccessFile(bookFile, "rw")
                                }

                                // A fresh download gets a new random nonce, which is saved in the
                                // header. A resumed download reuses the stored nonce, so both
                                // parts share it.
                                nonce = SecureRandom().nextLong()
                                val newHeader = DownloadHeader().apply {
                                    formatId = formatIdHeader
                                    this.nonce = nonce
                                    size = totalSizeFromServer
                                    this.lastModified = lastModifiedHeader
                                    this.etag = etag
                                }
                                // The plain header is written first, then the same header
                                // encrypted with the key and IV derived for this book and user.
                                raf.write(newHeader.toBytes())
                                raf.write(
                                    newHeader.encrypt(
                                        Utils.deriveKey(bookId, prefUtils, user),
                                        Utils.deriveIv(bookId, prefUtils, user),
                                        prefUtils.isNewEncryption
                                    )
                                )
                            } else {
                                nonce = header!!.nonce
                                // Appends after the existing data, matching the Range offset that
                                // was requested.
                                raf.seek(raf.length())
                            }

                            // The cipher is given the count of bytes already stored, so that
                            // resumed data follows on from the earlier part.
                            val encrypt = CipherState(
                                Cipher.ENCRYPT_MODE,
                                Utils.deriveKey(book.id, prefUtils, user),
                                nonce,
                                downloadedSize
                            )

                            var currentTotalProgress = downloadedSize
                            var x = 0

                            var bytesRead = inputStream.read(buffer)
                            while (bytesRead != -1) {
                                // Exactly bytesRead bytes are encrypted into the second buffer and
                                // written. The plain data is never written to the file.
                                encrypt.update(buffer, 0, bytesRead, encryptedBuffer, 0)
                                raf.write(encryptedBuffer, 0, bytesRead)
                                currentTotalProgress += bytesRead
                                // For example, 3000 of 4000 bytes stored gives 75.
                                progress = ((currentTotalProgress.toDouble() / totalSizeFromServer) * 100.0).toInt()

                                if (++x >= UPDATE_PROGRESS_EVERY_X_STEPS) {
                                    x = 0
                                    publishProgress(progress)
                                    if (isCancelled) {
                                        break
                                    }
                                }
                                bytesRead = inputStream.read(buffer)
                            }
                            // Breaking out on cancel leaves a partial file on disk. A later run
                            // can resume it if the header still matches.
                            success = !isCancelled // A cancelled download is not a success.
                        }
                    }
                } else {
                    // The failure is reported only through the toast in sendFinishedBroadcast. The
                    // result stays false.
                    noSpaceLeft = true
                }
            }
        } catch (e: Exception) {
            AppLogger.error(this, "Failed to download book: $e")
            success = false
        } finally {
            // The file is closed before the stream and the connection. An error while closing it
            // is ignored, so the cleanup that follows still runs.
            try {
                raf?.close()
            } catch (e: IOException) { /* ignore */ }
            inputStream?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    AppLogger.warning(this, "Failed to close input stream: $e")
                }
            }
            connection?.disconnect()
        }
        return success
    }

    override fun onProgressUpdate(vararg values: Int?) {
        // Null or missing values are ignored, so no broadcast is sent for them.
        values.firstOrNull()?.let { progressValue ->
            val intent = Intent(DOWNLOAD_PROGRESS_CHANGED_ACTION)
            intent.putExtra("dlmgr.bookid", bookId)
            intent.putExtra("dlmgr.progress", progressValue)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    /**
     * AsyncTask runs this on the main thread, which is why sendFinishedBroadcast can show a Toast.
     */
    override fun onPostExecute(result: Boolean) {
        sendFinishedBroadcast(result)
    }

    private fun sendFinishedBroadcast(success: Boolean) {
        val intent = Intent(DOWNLOAD_FINISHED_ACTION)
        intent.putExtra("dlmgr.dlst", success)
        intent.putExtra("dlmgr.bookid", bookId)
        intent.putExtra("dlmgr.progress", progress) // Send last known progress
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        if (noSpaceLeft) {
            Toast.makeText(context, R.string.no_space_left, Toast.LENGTH_SHORT).show()
        }
    }

    private fun downloadChapters(book: Book) {
        // Fire-and-forget: doInBackground does not wait for this coroutine. Its failure never
        // changes the download result, and the finished broadcast may be sent before it ends.
        scope.launch { // This will use Dispatchers.IO by default from the scope
            val primaryFormatType = book.getPreferredFormat()?.type
            if (primaryFormatType == null || primaryFormatType == Book.BookFormat.FormatType.EPUB) {
                return@launch // Don't download chapters for EPUB or if no primary format
            }

            try {
                // A failed chapters request leaves the chapters file as it was.
                val chaptersResponse = apiInterface.getBookChapters(book.id).getOrNull() ?: return@launch
                val chaptersFile = book.getChaptersFile(context, booksManager, prefUtils)

                // Writing the file replaces any earlier chapters file with the JSON of the new
                // response. Only IOException is caught here.
                withContext(Dispatchers.IO) {
                    FileOutputStream(chaptersFile).use { fileOutputStream ->
                        fileOutputStream.write(
                            Gson().toJson(chaptersResponse).toByteArray(Charsets.UTF_8)
                        )
                    }
                }
            } catch (e: IOException) {
                AppLogger.warning(this, "Failed to download chapters: $e")
            }
        }
    }

    fun getBookId(): Int {
        return bookId
    }

    private fun downloadImages(book: Book) {
        // The map is keyed by image. If two lookups return an equal image, the later target file
        // replaces the earlier one and only that file is written.
        val imageFiles = HashMap<BookImage, File>()

        // Cover
        val coverImage = ImageFinder.findByImageType(book.images, ImageType.SmallSquare)
        if (coverImage != null) {
            imageFiles[coverImage] = book.getCoverFile(context, booksManager, prefUtils)
        }

        // Ncover (TinySquare)
        val ncoverImage = ImageFinder.findByImageType(book.images, ImageType.TinySquare)
        if (ncoverImage != null) {
            imageFiles[ncoverImage] = book.getNcoverFile(context, booksManager, prefUtils)
        }

        // Card
        val cardImage = ImageFinder.findByImageType(book.images, ImageType.Card)
        if (cardImage != null) {
            imageFiles[cardImage] = book.getCardFile(context, booksManager, prefUtils)
        }

        // Images are fetched one after another on the calling thread, before the main download
        // starts.
        for (image in imageFiles.keys) {
            val url = image.url
            if (url == null) {
                continue
            }
            // An IOException for one image is logged and the loop moves on. Other exceptions
            // propagate to doInBackground and fail the whole download.
            try {
                val request = Request.Builder().url(url).build()
                val response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request))
                val body = response.body ?: continue
                // The whole response body is read into memory and then written in one call. Any
                // existing image file is overwritten.
                FileOutputStream(imageFiles[image]).use { fos ->
                    fos.write(body.bytes())
                }
            } catch (e: IOException) {
                AppLogger.warning(this, "Failed to download images: $e")
            }
        }
    }
}
