/*
 * Builds ExoPlayer media sources for one book, either from its downloaded copy or from stream URLs
 * fetched from the API. For local playback it picks the downloaded format and builds an encrypted
 * HLS bundle or M4B source; if the file cannot be opened or its license header cannot be read, it
 * deletes the download. For remote playback, the first createMediaSource call fetches a primary
 * URL plus backups. Each later call moves to the next URL, wrapping around, and reports the switch
 * with the triggering error and the previous host. The list and index are per-instance state, so
 * one loader tracks failover for one playback.
 */
package com.zenvivex.mirelia.infrastructure.player

import android.content.Context
import android.net.Uri
import api.model.Book
import api.model.User
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.player.stream.BrokenHlsException
import com.zenvivex.mirelia.infrastructure.player.stream.BrokenM4BException
import com.zenvivex.mirelia.infrastructure.player.stream.EmptyStreamSourceException
import com.zenvivex.mirelia.infrastructure.player.stream.NullDownloadedFormatException
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import app.bookmarks.BooksManager
import cipher.CipherParams
import datasource.EncryptedFileDataSourceFactory
import datasource.EncryptedHlsDataSourceFactory
import fileio.RandomAccessFileSource
import header.DownloadHeader
import okhttp3.OkHttpClient
import java.io.File
import java.io.RandomAccessFile
import javax.inject.Named

/*
Keeps a list of ordered urls, from the stream request.
 */
class ContentLoader @AssistedInject constructor(
    private val booksManager: BooksManager,
    private val prefUtils: PrefUtils,
    private val user: User,
    @Named("player") private val okHttpClient: OkHttpClient,
    private val apiInterface: ApiInterface,
    private val cache: Cache,
    @Assisted private val book: Book,
    @Assisted("isLocal") private val isLocal: Boolean,
    @Assisted("isAd") private val isAd: Boolean,
    @ApplicationContext private val context: Context,
    private val trackingUtils: TrackingUtils,
) {
    /**
     * Holds the primary stream URL first, then any backups in the order the API returned them.
     * Only fetchUrls fills it.
     */
    private val urls: MutableList<String> = mutableListOf()

    /**
     * Index of the URL last handed out. -1 means none yet, so the first createMediaSource call
     * lands on 0. It keeps growing and is reduced modulo the list size when read.
     */
    private var urlIndex: Int = -1
    /**
     * Host of the URL last handed out, sent in the switch report of the following call.
     */
    private var lastHost: String? = null

    private suspend fun fetchUrls() {
        // Branches are checked in order, so a purchased book with an active free period still gets
        // "hls". The ad stream is chosen only when the book is not purchased, the user is not
        // locked and no free period is active.
        val streamType = when  {
            book.isPurchased() || user.isLocked -> "hls"
            book.isFreePeriodActive() -> "free"
            isAd -> "ad"
            else -> "preview"
        }

        val apiResult = apiInterface.getStreamUrl(book.id, streamType)
        // A failed API result becomes an EmptyStreamSourceException carrying the failure's
        // message, or "No response" if there is none.
        val response = apiResult.getOrNull() ?: throw EmptyStreamSourceException(
            apiResult.exceptionOrNull()?.localizedMessage ?: "No response"
        )

        val url = if (response.success && !response.url.isNullOrEmpty()) response.url else null
        if (url.isNullOrEmpty()) throw EmptyStreamSourceException("Empty stream source")

        // Reset before refilling so a fresh list always starts again at its primary URL.
        urlIndex = -1
        urls.clear()
        urls.add(url)
        response.backupUrls?.let { backupUrls ->
            if (backupUrls.isNotEmpty()) {
                urls.addAll(backupUrls)
            }
        }
    }

    private fun createLocalMediaSource(): Result<MediaSource> {
        book.findDownloadedFormat(context, booksManager, prefUtils)?.let { format ->
            val file = book.getFormatFile(format, context, booksManager, prefUtils)

            // If the format's file is missing, playback falls back to an unencrypted HLS manifest
            // in the book directory, read through a plain FileDataSource.
            if (!file.exists()) {
                val contentUri = File(
                    book.getBookDir(context, booksManager, prefUtils),
                    Book.MANIFEST_FILENAME
                ).absolutePath
                val factory = FileDataSource.Factory()
                val mediaSource = HlsMediaSource.Factory(factory)
                    .setAllowChunklessPreparation(true)
                    .createMediaSource(MediaItem.fromUri(contentUri))
                return Result.success(mediaSource)
            }

            // A file that cannot be opened, or whose header cannot be read, makes this call
            // book.delete before returning the failure.
            return when (format.type) {
                Book.BookFormat.FormatType.HLS_BUNDLE -> {
                    try {
                        Result.success(
                            createHlsSource(file)
                        )
                    } catch (ex: BrokenHlsException) {
                        book.delete(context, booksManager, prefUtils)
                        Result.failure(ex)
                    }
                }
                else -> {
                    try {
                        Result.success(
                            createM4bSource(file)
                        )
                    } catch (ex: BrokenM4BException) {
                        book.delete(context, booksManager, prefUtils)
                        Result.failure(ex)
                    }
                }
            }
        }

        // Reached only when no downloaded format is found.
        return Result.failure(NullDownloadedFormatException())
    }

    private fun createRemoteMediaSource(url: String): Result<MediaSource> {
        val factory = OkHttpDataSource.Factory(okHttpClient)
        // Playlists and segments are read through the shared cache, with OkHttp fetching whatever
        // the cache lacks.
        val cacheDataSourceFactory = CacheDataSource.Factory().apply {
            setCache(this@ContentLoader.cache)
            setUpstreamDataSourceFactory(factory)
        }
        val mediaSource = HlsMediaSource.Factory(cacheDataSourceFactory)
            .setAllowChunklessPreparation(true)
            .createMediaSource(MediaItem.fromUri(url))
        return Result.success(mediaSource)
    }

    private fun createHlsSource(file: File) : MediaSource {
        val localRandomAccessFile: RandomAccessFile
        // Any failure opening the file or reading its license header is rethrown as
        // BrokenHlsException, which createLocalMediaSource treats as a broken download.
        try {
            localRandomAccessFile = RandomAccessFile(file, "r")
        } catch (ex: Exception) {
            throw BrokenHlsException()
        }

        val header: DownloadHeader = try {
            // use closes the file once the header is read. The encrypted factory is given the File
            // itself, not this handle.
            localRandomAccessFile.use {
                Utils.readLicenseHeader(RandomAccessFileSource(it), book, user, prefUtils)
            }
        } catch (ex: Exception) {
            throw BrokenHlsException()
        }

        // The key is derived from the book id, preferences and user, and the IV comes from the
        // file's own header, so decryption depends on that header being readable.
        val localConfig = CipherParams.Builder.newBuilder()
            .setKey(Utils.deriveKey(book.id, prefUtils, user))
            .setIv(header.iv)
            .build()

        val adequateFactory = EncryptedHlsDataSourceFactory.create(
            file,
            localConfig,
            100
        )

        // The media item URI is only the manifest file name; the data comes from the factory built
        // over the encrypted file.
        return HlsMediaSource.Factory(adequateFactory)
            .setAllowChunklessPreparation(true)
            .createMediaSource(
                MediaItem.fromUri(Book.MANIFEST_FILENAME)
            )
    }

    /**
     * Runs the same open-and-read-header steps as createHlsSource, but failures become
     * BrokenM4BException and the result is a single progressive source.
     */
    private fun createM4bSource(file: File) : MediaSource {
        val localRandomAccessFile: RandomAccessFile
        try {
            localRandomAccessFile = RandomAccessFile(file, "r")
        } catch (ex: Exception) {
            throw BrokenM4BException()
        }

        val header: DownloadHeader = try {
            localRandomAccessFile.use {
                Utils.readLicenseHeader(RandomAccessFileSource(it), book, user, prefUtils)
            }
        } catch (ex: Exception) {
            throw BrokenM4BException()
        }

        val localConfig = CipherParams.Builder.newBuilder().setKey(
            Utils.deriveKey(book.id, prefUtils, user)
        ).setIv(header.iv).build()

        val adequateFactory = EncryptedFileDataSourceFactory.create(file, localConfig,
            100)

        // The URI is empty because the file is already bound into the factory.
        return ProgressiveMediaSource.Factory(adequateFactory)
            .createMediaSource(MediaItem.fromUri(Uri.EMPTY))
    }

    /**
     * error is used only in the switch report and is ignored for local playback.
     */
    suspend fun createMediaSource(error: PlaybackException?): Result<MediaSource> {
        if (isLocal) return createLocalMediaSource()

        // URLs are fetched lazily. If the fetch fails the list stays empty, so the next call tries
        // the API again.
        if (urls.isEmpty()) {
            try {
                fetchUrls()
            } catch (ex: EmptyStreamSourceException) {
                return Result.failure(ex)
            }
        }

        if (urls.isEmpty()) return Result.failure(EmptyStreamSourceException("Stream urls is empty"))

        // Every remote call advances the index, so a retry after a playback error always moves to
        // the next URL.
        urlIndex += 1
        // The first call is not a switch. Later calls report the book id, the error message and
        // the host that was just abandoned.
        if (urlIndex > 0) {
            trackingUtils.reportStreamSwitched(book.id, error?.localizedMessage, lastHost)
        }
        // Wraps around the list: with three URLs, the fourth call has index 3 and gets 3 % 3 = 0,
        // the primary URL again.
        val url = urls[urlIndex % urls.size]
        lastHost = Uri.parse(url).host

        return createRemoteMediaSource(url)
    }

    /**
     * True once a fetch has succeeded. It is always false in local mode, where no URLs are
     * fetched.
     */
    fun hasUrls() = urls.isNotEmpty()
}
