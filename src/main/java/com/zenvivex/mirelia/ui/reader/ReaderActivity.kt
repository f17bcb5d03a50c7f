/*
 * Hosts an ebook reader: an HTML and JavaScript engine, shipped as a zip, runs in a WebView and
 * talks to native code through a JSON RPC bridge. onCreate opens the encrypted book archive and
 * picks the newest engine zip. startBook then builds the WebView and openBook loads it.
 * ReaderWebViewClient serves engine and book files straight from the two open zip files and, once
 * the page finishes, calls initReader with the saved position. ReaderJsBridge answers commands for
 * progress, bookmarks, caches, images and page turns, and every reply echoes the request's seq.
 * Without a purchase, page turns use up free ad seconds, and the activity shows banners, a
 * free-time timer and rewarded-ad prompts.
 */
package com.zenvivex.mirelia.ui.reader

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.webkit.WebViewClientCompat
import com.zenvivex.mirelia.ApiHosts
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.ReaderActivityBinding
import com.zenvivex.mirelia.infrastructure.ads.AdProviderSelector
import com.zenvivex.mirelia.infrastructure.ads.AdsManager
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.reader.BrokenEpubException
import com.zenvivex.mirelia.infrastructure.utils.AddFreeTimeButtonCounterHelper
import com.zenvivex.mirelia.infrastructure.utils.AppLogger
import com.zenvivex.mirelia.infrastructure.utils.ContentType as BookCategory
import com.zenvivex.mirelia.infrastructure.utils.ConfigHelper
import com.zenvivex.mirelia.infrastructure.utils.FirebaseHelper
import com.zenvivex.mirelia.infrastructure.utils.InAppHelper
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.PromoManager
import com.zenvivex.mirelia.infrastructure.utils.PurchaseDialogsHelper
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.zenvivex.mirelia.infrastructure.utils.hide
import com.zenvivex.mirelia.infrastructure.utils.show
import com.zenvivex.mirelia.ui.dialogs.PurchaseDialog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import dagger.hilt.android.AndroidEntryPoint
import api.model.Book
import api.model.Bookmark
import api.model.TokenResponse
import api.model.User
import app.bookmarks.BooksManager
import app.bookmarks.BookmarksManager
import app.bookmarks.ParamsDataStore
import mybooks.CurrentBookHelper
import mybooks.RemoteBooksDataSource
import network.NetworkHelper
import app.stats.PlaybackEngine
import app.stats.PlaybackMode
import time.Clock
import version.ReaderVersion
import fileio.RandomAccessFileSource
import channel.ReadableChannel
import cipher.CipherParams
import files.ChannelOpener
import android.webkit.MimeTypeMap
import org.apache.commons.compress.archivers.zip.ZipFile
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.ref.WeakReference
import java.net.URL
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class ReaderActivity : Hilt_ReaderActivity() {
    companion object {
        /**
         * Intent extra holding the book as a JSON string, parsed with Book.fromJson in onCreate; a
         * missing extra or a null parse result closes the reader at once.
         */
        const val EXTRA_BOOK = "book"

        /**
         * Name under which ReaderJsBridge is exposed to page scripts; startBook and onDestroy also
         * use it to remove the bridge.
         */
        private const val jsInterfaceName = "android"
        /**
         * Prefixes for per-book keys in readerProgressStorage, e.g. book 42 stores progress_42 and
         * page_42.
         */
        private const val progressKey = "progress"
        private const val pageKey = "page"
        /**
         * retryCount is incremented before the check, so startBook exits on its third call: one
         * initial load plus at most one restart after a render-process crash.
         */
        private const val maxRetryCount = 3

        /**
         * Same name for the bundled engine in assets and for the installed copy in
         * noBackupFilesDir, which is the one the WebView is served from.
         */
        const val readerFileName = "reader.zip"
        /**
         * Downloaded engine zip in noBackupFilesDir, written by checkRemoteReaderUpdates and only
         * considered by updateEngine on the next onCreate.
         */
        const val remoteReaderFileName = "remote.zip"
        /**
         * Its last path segment is replaced by the bundle name from the API to form the download
         * location of a newer engine.
         */
        const val readerManifestPath = "https://cdn.reader.example/reader-bundle/version.json"

        // installed engine version and the version of the engine bundled in the assets
        fun getReaderVersions(context: Context): Pair<ReaderVersion?, ReaderVersion?> {
            // Each version is read from the version.json entry inside a zip; any failure, such as
            // a missing file, a broken zip or a missing key, becomes null through runCatching.
            val readerEngine = File(context.noBackupFilesDir, readerFileName)

            // not installed yet: no installed version, the bundled one is still read
            val oldVersionText =
                runCatching {
                            val channel =
                                ChannelOpener.open(readerEngine).get()
                            val zipFile = ZipFile(channel)
                            val entry = zipFile.getEntry("version.json")
                            ZipStreams.readBytes(zipFile, entry)
                                ?.let { String(it) }
                                ?.let(::JSONObject)
                                ?.getString("version")
                        }
                        .getOrNull()
            val oldVersion: ReaderVersion? = oldVersionText?.let { ReaderVersion(it) }

            // ChannelOpener.open takes a File and assets are not files, so the bundled engine is
            // first copied into a temp file in the default temp directory.
            val threeZeroEngine =
                runCatching {
                            val tmpFile =
                                File.createTempFile("reader", null, null)
                            tmpFile.outputStream().use { outputStream ->
                                context.assets.open(readerFileName).use { input
                                    ->
                                    input.copyTo(outputStream)
                                }
                            }
                            val channel =
                                ChannelOpener.open(tmpFile).get()
                            val zipFile = ZipFile(channel)
                            val entry = zipFile.getEntry("version.json")
                            val versionText =
                                ZipStreams.readBytes(zipFile, entry)
                                    ?.let { String(it) }
                                    ?.let(::JSONObject)
                                    ?.getString("version")
                            tmpFile.delete()

                            versionText
                        }
                        .getOrNull()
                        ?.let { ReaderVersion(it) }

            // First is the installed version, null if reader.zip is absent or unreadable; second
            // is the version bundled in the assets.
            return Pair(oldVersion, threeZeroEngine)
        }
    }

    /**
     * Used to get back to the UI thread from bridge calls and IO coroutines, and shared with both
     * JSON caches.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    @Inject
    lateinit var booksManager: BooksManager

    @Inject
    lateinit var trackingUtils: TrackingUtils

    /**
     * Holds progress in millionths and the page number per book; onPageFinished reads them back to
     * restore the position.
     */
    @Inject
    @Named("reader")
    lateinit var readerProgressStorage: ParamsDataStore

    @Inject
    lateinit var user: User

    @Inject
    lateinit var prefUtils: PrefUtils

    @Inject
    lateinit var bookmarksManager: BookmarksManager

    @Inject
    lateinit var addFreeTimeButtonCounterHelper: AddFreeTimeButtonCounterHelper

    @Inject
    lateinit var firebaseHelper: FirebaseHelper

    @Inject
    lateinit var adsManager: AdsManager

    @Inject
    lateinit var adsProvidersManager: AdProviderSelector

    @Inject
    lateinit var configHelper: ConfigHelper

    @Inject
    lateinit var inAppHelper: InAppHelper

    @Inject
    lateinit var purchaseDialogsHelper: PurchaseDialogsHelper

    @Inject
    lateinit var networkHelper: NetworkHelper

    @Inject
    lateinit var remoteBooksDataSource: RemoteBooksDataSource

    @Inject
    lateinit var currentBookHelper: CurrentBookHelper

    @Inject
    lateinit var apiInterface: ApiInterface

    @Inject
    lateinit var clock: Clock

    @Inject
    lateinit var promoManager: PromoManager

    /**
     * Replaced wholesale by startBook; null until the first setupWebView.
     */
    internal var webView: WebView? = null

    /**
     * The same file name serves the per-book cache in the book's cache dir and the global cache in
     * the app cache dir.
     */
    private val cacheFileName = "cache.json"
    /**
     * Divisor in pageRead's expected page time; the tablet value 9.8 makes the expected time about
     * 38% longer than with the default 13.5.
     */
    private var readingSpeed: Double = 13.5
    /**
     * serializeNulls keeps null map values in bridge replies as JSON null instead of dropping the
     * key.
     */
    private val gson: Gson = GsonBuilder().serializeNulls().setPrettyPrinting().create()

    internal lateinit var book: Book

    /**
     * Set by updateEngine to the installed reader.zip; onCreate relies on it being non-null once
     * updateEngine returns.
     */
    private var readerEngineFile: File? = null

    /**
     * Stays null unless the user is locked or the book is purchased; then book file requests and
     * the get and images commands find nothing.
     */
    private var bookZipFile: ZipFile? = null
    private var bookZipChannel: ReadableChannel? = null

    /**
     * Engine zip that ReaderWebViewClient serves for every path outside OEBPS.
     */
    private var readerEngineZipFile: ZipFile? = null
    private var readerEngineZipChannel: ReadableChannel? = null

    private var retryCount = 0
    internal var binding: ReaderActivityBinding? = null
    /**
     * True while the first-time free-time bubble is shown; closeFreeTimeBubble ignores calls until
     * a tap on the bubble clears it.
     */
    internal var showingBubble = false
    private var bubbleAnimationHandler: Handler? = null
    private var closeBubbleRunnable: Runnable? = null

    /**
     * Version now in reader.zip, set by updateEngine; checkRemoteReaderUpdates downloads only a
     * strictly newer one.
     */
    private var currentReaderVersion: ReaderVersion? = null

    /**
     * The global cache is shared by all books and the local one belongs to this book; the bridge
     * picks local when the request's book id matches this book.
     */
    private var globalCache: ReaderJsonCache? = null
    private var localCache: ReaderJsonCache? = null

    /**
     * Created on each openBook call with its own IO scope and closed in onDestroy.
     */
    private var statsManager: PlaybackEngine? = null
    private var admobAdView: AdView? = null
    private var yandexAdView: BannerAdView? = null

    // used on page turn event from reader
    // used to track reading speed
    private var previousPage: Int = 0
    /**
     * When the reader arrived on previousPage; together with suggestedTime it bounds how much
     * reading time the next page turn records.
     */
    private var previousPageTimestamp: Long = 0

    // expected time to read the current page, in milliseconds
    private var suggestedTime = 0L

    /**
     * Snapshot of user.isLocked at onCreate. isAdsBased uses it instead of the live value, and
     * pageRead closes the reader for an unpurchased book once the live value differs.
     */
    private var justHadSubscription = false

    /**
     * Gates page turns in ad mode: the reader may advance only while free seconds remain.
     */
    private fun allowNextPageInAdsMode(): Boolean {
        return adsManager.freeSecondsLeft() > 0
    }

    /**
     * Registered in onResume and removed in onPause, so free-time and profile broadcasts refresh
     * the ad UI only while the activity is in the foreground.
     */
    private val freeSecondsChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            freeSecondsChanged()
        }
    }

    private fun freeSecondsChanged() {
        updateFeaturesVisibility()
        updateAdsView()
    }

    /**
     * Builds a fresh hidden WebView and inserts it at index 0 of the root layout, beneath the
     * other views. Height 0 with top and bottom constraints makes it fill exactly the space
     * between the ad container and the ads timer bar. File, content, DOM storage and database
     * access are enabled for the engine scripts; the client serves zip content and the bridge
     * handles RPC. It stays hidden until onPageFinished calls hideLoadingIndicator.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val webView = WebView(this)
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            0,
        ).apply {
            bottomToTop = R.id.ads_timer_layout
            topToBottom = R.id.ad_container
        }

        webView.hide()
        binding?.root?.addView(webView, 0, layoutParams)

        this.webView = webView

        webView.settings?.apply {
            javaScriptEnabled = true
            allowContentAccess = true
            allowFileAccess = true
            domStorageEnabled = true
            databaseEnabled = true
        }
        this.webView?.apply {
            webViewClient = ReaderWebViewClient(
                activity = this@ReaderActivity,
            )
            addJavascriptInterface(
                ReaderJsBridge(
                    activity = this@ReaderActivity,
                    trackingUtils = trackingUtils,
                ),
                jsInterfaceName,
            )
            webChromeClient = ReaderActivityChromeClient()
        }
    }

    /**
     * The order matters: the book must be parsed before its cache dir and caches exist, and the
     * book archive and engine zip must be open before startBook loads the WebView, because
     * ReaderWebViewClient reads them. Every failure shows a toast through exitReader and returns
     * before any WebView is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ReaderActivityBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        justHadSubscription = user.isLocked

        if (resources.getBoolean(R.bool.is_tablet)) {
            readingSpeed = 9.8
        }

        val bookExtra = intent.getStringExtra(EXTRA_BOOK)
        val book = (bookExtra?.let { Book.fromJson(it) })

        if (book == null) {
            exitReader(R.string.reader_error_book_missing)
            return
        }

        this.book = book

        val cacheDir = book.getCacheDir(this)

        // ReaderJsonCache writes into this per-book dir, so failing to create it aborts the
        // reader.
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                exitReader(R.string.reader_failed_create_temp_dir)
                return
            }
        }
        val localCacheFile = File(cacheDir, cacheFileName)
        localCache = ReaderJsonCache(localCacheFile, gson, mainHandler)
        val globalCacheFile = File(this.cacheDir, cacheFileName)
        globalCache = ReaderJsonCache(globalCacheFile, gson, mainHandler)

        // open book
        if (user.isLocked || book.isPurchased()) {
            // Only a locked user or a purchased book opens the archive; otherwise bookZipFile
            // stays null and the engine runs in ad mode.
            val downloadedFormat = book.findDownloadedFormat(this, booksManager, prefUtils)

            if (downloadedFormat == null) {
                FirebaseCrashlytics.getInstance().recordException(RuntimeException("read: downloadedFormat cannot be null"))
                exitReader(R.string.reader_failed_to_open_archive)
                return
            }

            val bookFile = book.getFormatFile(downloadedFormat, this, booksManager, prefUtils)

            // The license header at the start of the file supplies the IV; any read error is
            // reported as a broken epub and aborts.
            val key = try {
                RandomAccessFile(bookFile, "r").use { file ->
                    val buffer = RandomAccessFileSource(file)
                    Utils.readLicenseHeader(buffer, book, user, prefUtils)
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(BrokenEpubException())
                exitReader(R.string.reader_failed_to_open_archive)
                return
            }
            val decryptor = CipherParams.Builder.newBuilder()

            // The key comes from Utils.deriveKey and the IV from the header just read; ZipFile
            // then reads the archive through this channel.
            val channel = ChannelOpener.openEncrypted(
                bookFile,
                decryptor
                    .setKey(Utils.deriveKey(book.id, prefUtils, user))
                    .setIv(key.iv).build(),
                100
            ).get()

            bookZipChannel = channel

            try {
                bookZipFile = ZipFile(channel)
            } catch (e: IOException) {
                exitReader(R.string.reader_failed_to_open_archive)
                return
            }
        }

        // updateEngine may copy the bundled or downloaded engine over reader.zip; an IO error
        // there aborts.
        try {
            updateEngine()
        } catch (e: IOException) {
            exitReader(R.string.reader_failed_to_unpack_engine)
            return
        }

        // readerEngineFile was set by updateEngine, so the assertion holds here.
        val engineChannel = ChannelOpener.open(readerEngineFile!!).get()
        readerEngineZipChannel = engineChannel

        try {
            readerEngineZipFile = ZipFile(engineChannel)
        } catch (e: IOException) {
            exitReader(R.string.reader_failed_to_unpack_engine)
            return
        }

        binding?.freeTimeBubble?.freeTimeBubbleContainer?.setOnClickListener {
            showingBubble = false
            closeFreeTimeBubble()
        }

        binding?.adsTimerLayout?.addTimeButton?.setOnClickListener {
            val clicks = addFreeTimeButtonCounterHelper.getCounter()
            addFreeTimeButtonCounterHelper.saveCounter(clicks)
            onFreeMinutesClick()
        }

        // Banner views exist only in ad mode; updateFeaturesVisibility sizes and loads them later.
        if (isAdsBased()) {
            setupBanner()
        }

        hideSystemUI()
        // startBook builds the WebView; checkRemoteReaderUpdates then fetches a newer engine in
        // the background for the next launch.
        startBook()
        checkRemoteReaderUpdates()
    }

    /**
     * Does nothing offline. With under 7200 free seconds, two hours, the user is offered a
     * purchase dialog and then, however it ends, a rewarded ad. With 7200 or more, a toast reports
     * the 120 minutes still available.
     */
    private fun onFreeMinutesClick() {
        closeFreeTimeBubble()
        if (!networkHelper.isOnline(true)) return

        if (adsManager.freeSecondsLeft() < 7200) {
            val listener = object : PurchaseDialog.Listener {
                // Shows the loading indicator while the rewarded ad loads and hands it to
                // ReaderActivityRewardedCallbacks.
                private fun watchRewardedAd() {
                    val adsLoadingIndicator = binding?.adsLoadingIndicator
                    adsLoadingIndicator?.visibility = View.VISIBLE
                    adsManager.requestRewardedAd(AdsManager.RewardedAdType.READER, ReaderActivityRewardedCallbacks(adsLoadingIndicator))
                }

                // Dismissing the dialog and finishing a purchase both lead to the rewarded ad.
                override fun onDismissRequested() {
                    watchRewardedAd()
                }

                override fun onPurchaseFinished() {
                    watchRewardedAd()
                }
            }

            // With a purchase sync pending, no dialog is shown and the ad follows at once.
            if (user.needsPurchaseSync) {
                listener.onPurchaseFinished()
                return
            }

            val purchaseType = if (purchaseDialogsHelper.hasListenedAnHour()) {
                PurchaseDialogsHelper.PurchaseType.HOUR_LISTENED
            } else {
                PurchaseDialogsHelper.PurchaseType.REWARDED_ADS
            }
            val dialog = purchaseDialogsHelper.createPurchaseDialog(
                purchaseType,
                "Free minutes button",
                user,
                inAppHelper.findOneDaySubscription() != null,
                book,
                listener,
            )
            // show throws IllegalStateException once the fragment manager has saved its state;
            // then, as when no dialog is created, the ad follows directly.
            if (dialog != null) {
                try {
                    dialog.show(supportFragmentManager, dialog.fragmentTag)
                } catch (e: IllegalStateException) {
                    listener.onPurchaseFinished()
                }
            } else {
                listener.onPurchaseFinished()
            }
        } else {
            val minutes = TimeUnit.SECONDS.toMinutes(7200L).toInt()
            Toast.makeText(this, getString(R.string.still_have_unused_seconds, minutes), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Creates one banner view for the provider chosen by AdProviderSelector and adds it to
     * adContainer without loading it. Its callbacks only report tracking events, and opening the
     * ad or leaving the app also tells adsManager the user opened it. Other providers get no
     * banner.
     */
    private fun setupBanner() {
        when (adsProvidersManager.getAdProvider()) {
            AdProviderSelector.AdProvider.ADMOB -> {
                val adView = AdView(this).apply {
                    adUnitId = this@ReaderActivity.getString(R.string.reader_banner_id)
                    adListener = object : AdListener() {
                        override fun onAdLoaded() {
                            trackingUtils.reportAdEvent(
                                type = TrackingUtils.AdEventType.ADMOB,
                                event = "Reader banner loaded"
                            )
                        }

                        override fun onAdFailedToLoad(error: LoadAdError) {
                            trackingUtils.reportAdEvent(
                                type = TrackingUtils.AdEventType.ADMOB,
                                event = "Reader banner failed to load",
                                error = error.code,
                            )
                        }

                        override fun onAdImpression() {
                            trackingUtils.reportAdEvent(
                                type = TrackingUtils.AdEventType.ADMOB,
                                event = "Reader banner impression"
                            )
                            trackingUtils.reportAdmobBannerShow("reader")
                        }

                        override fun onAdClosed() {
                        }

                        override fun onAdOpened() {
                            trackingUtils.reportAdEvent(
                                type = TrackingUtils.AdEventType.ADMOB,
                                event = "Reader banner clicked"
                            )
                            adsManager.userOpenedAd(
                                "banner",
                                "admob",
                                adUnitId
                            )
                            trackingUtils.reportAdmobBannerClick("reader")
                        }
                    }
                }
                admobAdView = adView
                binding?.adContainer?.addView(adView)
            }

            AdProviderSelector.AdProvider.YANDEX -> {
                val adView = BannerAdView(this)
                val adUnitId = this@ReaderActivity.getString(R.string.yandex_reader_banner_id)
                adView.apply {
                    setAdUnitId(adUnitId)
                    // The Yandex banner gets its size here; the AdMob one gets it on its first
                    // load in updateFeaturesVisibility.
                    setAdSize(Utils.getFlexibleBannerSize(this@ReaderActivity))
                    setBannerAdEventListener(object : BannerAdEventListener {
                        override fun onAdLoaded() {
                            trackingUtils.reportAdEvent(
                                type = TrackingUtils.AdEventType.YANDEX,
                                event = "Reader banner loaded"
                            )
                        }

                        override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                            trackingUtils.reportAdEvent(
                                type = TrackingUtils.AdEventType.YANDEX,
                                event = "Reader banner failed to load",
                                error = adRequestError.code,
                            )
                        }

                        override fun onAdClicked() {
                        }

                        override fun onLeftApplication() {
                            trackingUtils.reportAdEvent(
                                type = TrackingUtils.AdEventType.YANDEX,
                                event = "Reader banner clicked"
                            )
                            adsManager.userOpenedAd(
                                "banner",
                                "yandex",
                                adUnitId
                            )
                            trackingUtils.reportAdmobBannerClick("reader")
                        }

                        override fun onReturnedToApplication() {
                        }

                        override fun onImpression(impressionData: ImpressionData?) {
                        }
                    })
                }
                yandexAdView = adView
                binding?.adContainer?.addView(adView)
            }
            else -> {
            }
        }
    }

    /**
     * Needs the WebView as the insets controller's view, so it does nothing before setupWebView;
     * onWindowFocusChanged repeats it whenever focus returns.
     */
    private fun hideSystemUI() {
        val window = this.window ?: return
        val webView = this.webView ?: return
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, webView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        // Bars come back briefly on a swipe and then hide again by themselves.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUI()
        }
    }

    /**
     * Asks the API for the latest bundle version and downloads the bundle into remote.zip only if
     * it is strictly newer than currentReaderVersion. Nothing is swapped in now; updateEngine
     * picks the file up on the next onCreate. A missing version, bundle name or current version
     * stops the check, and download errors are swallowed.
     */
    private fun checkRemoteReaderUpdates() {
        if (!networkHelper.isOnline(false)) return

        lifecycleScope.launch(Dispatchers.IO) {
            val version = apiInterface.getBundleVersion().getOrNull() ?: return@launch
            val remoteVersion = version.version?.let { ReaderVersion(it) } ?: return@launch
            if ((currentReaderVersion ?: return@launch) >= remoteVersion) return@launch

            // The manifest's last path segment is swapped for the bundle name, e.g. segments [dir,
            // version.json] become dir/<bundle>, keeping scheme and host.
            val remoteUri = version.bundle?.let {
                val builder = Uri.parse(readerManifestPath)
                val segments = builder.pathSegments.toMutableList()
                segments.remove(builder.lastPathSegment)
                segments.add(it)

                val path = segments.joinToString("/")

                builder.buildUpon().path(path)
            } ?: return@launch

            try {
                val connection = URL(ApiHosts.local(remoteUri.toString())).openConnection()
                BufferedInputStream(connection.getInputStream()).use { input ->
                    FileOutputStream(File(noBackupFilesDir, remoteReaderFileName)).use { output ->
                        input.copyTo(output)
                    }
                }
            } catch (e: Throwable) {
            }
        }
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(freeSecondsChangedReceiver)
    }

    /**
     * Refreshes the ad UI at once to cover changes made while paused, then listens for further
     * ones.
     */
    override fun onResume() {
        super.onResume()
        updateFeaturesVisibility()
        updateAdsView()

        LocalBroadcastManager.getInstance(this).registerReceiver(
            freeSecondsChangedReceiver,
            IntentFilter().apply {
                addAction("user.profile_updated")
                addAction("fsc")
            },
        )
    }

    /**
     * JavaScript and the bridge are detached first, so no more RPC reaches a dying activity. Each
     * zip file is closed before the channel under it, and both caches are then written out.
     */
    override fun onDestroy() {
        webView?.stopLoading()
        webView?.settings?.javaScriptEnabled = false
        webView?.removeJavascriptInterface(jsInterfaceName)
        binding = null

        bookZipFile?.close()
        bookZipChannel?.close()
        readerEngineZipFile?.close()
        readerEngineZipChannel?.close()
        statsManager?.close()

        localCache?.save()
        globalCache?.save()

        super.onDestroy()
    }

    /**
     * While an ad is loading, back cancels the pending interstitial and rewarded ads and hides the
     * indicator instead of leaving.
     */
    override fun onBackPressed() {
        if (binding?.adsLoadingIndicator?.visibility == View.VISIBLE) {
            adsManager.releaseInterstitials()
            adsManager.releaseRewarded()

            binding?.adsLoadingIndicator?.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    /* Ebook bookmark utils */
    private fun getBookmarks(): List<Bookmark>? {
        // Called from the bridge, whose methods run on the WebView's own background thread;
        // blocking that thread until the IO read finishes lets the reply carry the bookmarks
        // without holding the UI thread.
        return runBlocking(Dispatchers.IO) {
            bookmarksManager.getBookmarks(book.id)
        }
    }

    /**
     * The write is not awaited, so set_bookmarks answers ok before it completes.
     */
    private fun replaceBookmarks(bookmarks: List<Bookmark>) {
        lifecycleScope.launch(Dispatchers.IO) {
            bookmarksManager.replaceBookmarks(book.id, bookmarks)
        }
    }

    /**
     * Progress is stored as millionths, e.g. 0.4237 becomes 423700, and onPageFinished divides by
     * 1E6 to restore it. The storage writes run on IO while booksManager is updated directly with
     * the current time.
     */
    private fun saveProgress(progress: Double, page: Int) {
        val progressMicros = (progress * 1E6).toInt()

        lifecycleScope.launch(Dispatchers.IO) {
            readerProgressStorage.putInt("${progressKey}_${book.id}", progressMicros)
            readerProgressStorage.putInt("${pageKey}_${book.id}", page)
        }

        booksManager.setPlayProgress(book.id, progressMicros, clock.currentTimeMillis())
    }

    /* Promo utils */
    private fun bookFinished() {
        // Records the completion, waits three seconds, then shows the end-of-book promo on the
        // main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            promoManager.bookCompleted(book.id)
            delay(3000L)
            withContext(Dispatchers.Main) {
                showPromoOnBookEnd()
            }
        }
    }

    /**
     * If the activity is already finishing, a notification replaces the dialog.
     */
    internal fun showPromoOnBookEnd() {
        if (isFinishing) {
            purchaseDialogsHelper.showBookFinishedNotification()
            return
        }

        purchaseDialogsHelper.createPurchaseDialog(
            PurchaseDialogsHelper.PurchaseType.BOOK_ENDED,
            "Reader",
            user,
            false,
            book,
            object : PurchaseDialog.Listener {
                override fun onDismissRequested() {
                    if (prefUtils.isOfferOneDayAfterYear) {
                        Utils.showOneDayDialog("Reader", prefUtils, this@ReaderActivity)
                    }
                }

                override fun onPurchaseFinished() {
                }
            },
        )?.let {
            it.show(supportFragmentManager, it.fragmentTag)
        }
    }

    /* Ads utils */
    private fun getWsToken(bookId: Int): TokenResponse? {
        // Blocks the calling bridge thread; returns null when offline or when the API call fails.
        return runBlocking(Dispatchers.IO) {
            if (!networkHelper.isOnline(true)) return@runBlocking null
            apiInterface.getEbookAdToken(bookId).getOrNull()
        }
    }

    /**
     * Uses the snapshot taken in onCreate, not the live user state.
     */
    private fun isAdsBased(): Boolean {
        return !book.isPurchased() && !justHadSubscription
    }

    // expected reading time of a page: (page height) / (reading speed) / (font size) * 1000
    @Synchronized
    private fun pageRead(page: Int, fontSize: Float, pageHeight: Float) {
        // Each page turn credits the time spent on the previous page, capped at that page's
        // expected time and ignored below 5% of it. Example: pageHeight 700, fontSize 20 and
        // readingSpeed 13.5 give 700/13.5/20*1000 ≈ 2592 ms. Staying 10 s credits 2592 ms, which
        // toSeconds truncates to 2 s, while 100 ms is under the 129 ms floor and credits nothing.
        val currentTimeMillis = clock.currentTimeMillis()
        // Repeated reports for the same page record nothing and only refresh suggestedTime.
        if (suggestedTime > 0L && previousPageTimestamp > 0L && page != previousPage) {
            val readTime = minOf(currentTimeMillis - previousPageTimestamp, suggestedTime)
            if (readTime > (suggestedTime * 0.05).toLong()) {
                val seconds = TimeUnit.MILLISECONDS.toSeconds(readTime)
                val adsBased = isAdsBased()
                statsManager?.record(seconds, book.id, adsBased)
                if (adsBased) {
                    // In ad mode the credited seconds are also taken off the free-time balance.
                    adsManager.consumeListenedSeconds(seconds.toInt(), AdsManager.RewardedAdType.READER)
                }
            }
        }

        // Computed after recording, so the next turn is measured against this page's expected
        // time.
        suggestedTime = (pageHeight / readingSpeed / fontSize * 1000).toLong()
        if (page != previousPage) {
            previousPageTimestamp = currentTimeMillis
            previousPage = page
        }

        // On an unpurchased book, a change in user.isLocked since onCreate ends the session; close
        // posts finish to the main thread because this runs on the bridge thread.
        if (!book.isPurchased() && justHadSubscription != user.isLocked) {
            close()
        }
    }

    /**
     * Prompts only when ads apply, config is loaded and no free seconds remain; the prompt is
     * posted to the main thread because the caller runs on the bridge thread.
     */
    private fun showWatchAdsOverlayDialog() {
        if (user.isLocked || book.isPurchased() || book.isFreePeriodActive()) {
            return
        }
        val isSetup = configHelper.configured
        if (!isSetup) return

        if (adsManager.hasFreeSeconds()) {
            return
        }

        mainHandler.post {
            adsManager.showAdsPrompt(AdsManager.RewardedAdType.READER)
        }
    }

    /**
     * Fades the bubble and shrinks it to 40% over 400 ms with HideOnAnimationEndListener attached.
     * Nothing happens while showingBubble is true or the bubble is not visible. When the animation
     * does start, the pending automatic close is cancelled so it cannot fire afterwards.
     */
    @Synchronized
    internal fun closeFreeTimeBubble() {
        if (showingBubble) return
        binding?.freeTimeBubble?.freeTimeBubbleContainer
            ?.takeIf { it.isVisible }
            ?.apply {
                animate()
                    .alpha(0f)
                    .scaleX(0.4f)
                    .scaleY(0.4f)
                    .setDuration(400)
                    .setListener(HideOnAnimationEndListener(this))
            }?.let {
                closeBubbleRunnable?.let { closeRunnable ->
                    bubbleAnimationHandler?.removeCallbacks(closeRunnable)
                }
                closeBubbleRunnable = null
            }
    }

    /**
     * Picks icon and label from the remaining free seconds: over 10 minutes; 2 to 10 minutes, e.g.
     * 125 s shows 2 minutes; exactly zero shows ads right now; anything else shows the seconds
     * remainder, e.g. 45 s. The add-time button always offers 10 minutes.
     */
    private fun updateAdsView() {
        val seconds = adsManager.freeSecondsLeft()
        val minutes = seconds / 60
        val sec = seconds % 60

        val icon: Int
        val title: String
        when {
            minutes > 10 -> {
                icon = R.drawable.ic_ads_many
                title = getString(R.string.ads_in_format, resources.getQuantityString(R.plurals.minutes, minutes, minutes))
            }

            minutes >= 2 -> {
                icon = R.drawable.ic_ads_10
                title = getString(R.string.ads_in_format, resources.getQuantityString(R.plurals.minutes, minutes, minutes))
            }

            minutes == 0 && sec == 0 -> {
                icon = R.drawable.ic_ads_0
                title = getString(R.string.ads_right_now)
            }

            else -> {
                icon = R.drawable.ic_ads_2
                title = getString(R.string.ads_in_format, resources.getQuantityString(R.plurals.seconds, sec, sec))
            }
        }

        binding?.adsTimerLayout?.adsTimeLabel?.text = title
        binding?.adsTimerLayout?.addTimeButton?.text = getString(R.string.add_time, resources.getQuantityString(R.plurals.minutes, 10, 10))
        binding?.adsTimerLayout?.addTimeButton?.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_watch_ads, 0, 0, 0)
        binding?.adsTimerLayout?.emojiView?.setImageResource(icon)
    }

    /**
     * Ads are hidden for a locked user, a purchased book or an active free period, and the timer
     * and banner also stay hidden until configHelper reports configured. This uses the live user
     * state, unlike isAdsBased.
     */
    private fun updateFeaturesVisibility() {
        val userSub = user.isLocked
        val purchased = book.isPurchased()
        val freePeriod = book.isFreePeriodActive()

        val shouldHideAds = userSub || purchased || freePeriod

        val showTimer = !shouldHideAds && configHelper.configured

        if (showTimer) {
            showAdsTimer()
        } else {
            closeFreeTimeBubble()
            binding?.adsTimerLayout?.adsTimerLayout?.visibility = View.GONE
        }

        if (shouldHideAds) {
            binding?.adContainer?.visibility = View.GONE
        } else {
            if (configHelper.configured) {
                binding?.adContainer?.visibility = View.VISIBLE
                // AdMob loads only on the first visible call, detected by its unset adSize; Yandex
                // is asked to load on every call, and only when no AdMob view exists.
                admobAdView?.let { adView ->
                    if (adView.adSize == null) {
                        adView.setAdSize(Utils.getAnchoredBannerSize(this))
                        adView.loadAd(AdsManager.buildAdRequest(trackingUtils))
                    }
                } ?: yandexAdView?.loadAd(AdRequest.Builder().build())
            } else {
                binding?.adContainer?.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the timer bar and, if firebaseHelper allows it and it was never shown before, a bubble
     * that scales in over 400 ms and is set to close 10 s after the animation ends. isBubbleShown
     * is saved immediately, so the bubble never appears again even if interrupted.
     */
    @Synchronized
    private fun showAdsTimer() {
        binding?.adsTimerLayout?.adsTimerLayout?.visibility = View.VISIBLE
        if (firebaseHelper.shouldShowAdsInfoBubble) {
            if (!prefUtils.isBubbleShown) {
                showingBubble = true
                prefUtils.isBubbleShown = true
                val freeTimeClickView = binding?.freeTimeBubble?.freeTimeBubbleContainer?.apply {
                    alpha = 0f
                    scaleX = 0.4f
                    scaleY = 0.4f
                    visibility = View.VISIBLE
                }

                bubbleAnimationHandler = Handler(Looper.getMainLooper())

                freeTimeClickView?.animate()
                    ?.alpha(1f)
                    ?.scaleX(1f)
                    ?.scaleY(1f)
                    ?.setDuration(400)
                    ?.setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            bubbleAnimationHandler?.let { handler ->
                                closeBubbleRunnable = ReaderActivityBubbleHider(this@ReaderActivity).also {
                                    handler.postDelayed(it, TimeUnit.SECONDS.toMillis(10))
                                }
                            }
                        }
                    })
            } else {
                closeFreeTimeBubble()
            }
        }
    }

    /**
     * The toast joins reader_failed_to_open with the given reason; a null id finishes without a
     * message.
     */
    internal fun exitReader(descriptionMessageId: Int?) {
        descriptionMessageId?.let {
            Toast.makeText(
                this,
                getString(R.string.reader_failed_to_open) + ": " + getString(descriptionMessageId) + ".",
                Toast.LENGTH_SHORT
            ).show()
        }
        finish()
    }

    /**
     * Used for the first load and after a render-process crash. The old WebView is detached, its
     * JavaScript disabled and its bridge removed, each step in its own runCatching so that one
     * failure does not skip the others. A new WebView and a fresh openBook follow.
     */
    private fun startBook() {
        retryCount++
        if (retryCount >= maxRetryCount) {
            exitReader(R.string.reader_failed_to_start_renderer_process)
            return
        }

        webView?.let { webView ->
            runCatching {
                (webView.parent as? ViewGroup)?.removeView(webView)
            }
            runCatching {
                webView.settings.javaScriptEnabled = false
            }
            runCatching {
                webView.removeJavascriptInterface(jsInterfaceName)
            }
        }

        this.webView = null

        setupWebView()
        openBook()
    }

    /**
     * Starts stats in subscription or ads mode, registers the book remotely and syncs bookmarks in
     * the background. It then sets the current book and adds a pre-draw listener. In ad mode
     * without a user id, an ad token must be obtained first, and failure finishes the reader
     * without a message.
     */
    private fun openBook() {
        // Use Premium Stats Manager if user purchased book or has premium
        val mode = if (book.isPurchased() || user.isLocked) {
            PlaybackMode.SUBSCRIPTION
        } else {
            PlaybackMode.ADS
        }

        statsManager = PlaybackEngine.create(
            mode,
            this,
            user,
            apiInterface,
            networkHelper,
            CoroutineScope(SupervisorJob().plus(Dispatchers.IO)),
        )?.apply {
            recordElapsed(true, book.id, mode == PlaybackMode.SUBSCRIPTION, 1.0f)
        }

        lifecycleScope.launch(Dispatchers.IO) {
            remoteBooksDataSource.addBook(book)
        }

        lifecycleScope.launch(Dispatchers.IO) {
            bookmarksManager.syncBookmarks(book.id)
        }

        val openReader = {
            currentBookHelper.setCurrentBook(book, this)

            binding?.root?.viewTreeObserver?.addOnPreDrawListener(ReaderActivityPreDrawListener(this))
        }

        // Do not load token if book is purchased or premium is on
        if (isAdsBased() && !user.hasUserId) {
            lifecycleScope.launch(Dispatchers.IO) {
                val hasToken = user.requestAdToken("reader") ?: false
                withContext(Dispatchers.Main) {
                    if (hasToken) {
                        openReader()
                    } else {
                        exitReader(null)
                    }
                }
            }
        } else {
            openReader()
        }
    }

    /**
     * WebView calls must run on the UI thread, so the reply is posted there and passed to the
     * page's androidResponse function as a JSON literal.
     */
    private fun respondToReader(response: Map<String, Any?>) {
        mainHandler.post {
            webView?.evaluateJavascript("androidResponse(${gson.toJson(response)})", null)
        }
    }

    /**
     * The isLocal flag chooses the per-book cache over the global one; get_cache and set_cache
     * pass whether the request named this book.
     */
    private fun putValue(key: String, value: Any?, isLocal: Boolean): Boolean {
        val cache = if (isLocal) localCache else globalCache

        return cache!!.put(key, value)
    }

    private fun getValue(key: String, isLocal: Boolean): Any? {
        val cache = if (isLocal) localCache else globalCache

        return cache?.get(key)
    }

    private fun hideLoadingIndicator() {
        binding?.loadingIndicatorHolder?.visibility = View.GONE
        webView?.show()
    }

    /**
     * Puts the newest of the bundled, downloaded and installed engines into reader.zip. The when
     * blocks compare with equals in branch order, so a tie with the bundled version copies the
     * asset again, and a tie between the download and the installed copy favours the download.
     * With no readable version at all, the bundle is copied. currentReaderVersion follows
     * whichever file was copied.
     */
    private fun updateEngine() {
        val readerFile = File(noBackupFilesDir, readerFileName)
        val remoteEngine = File(noBackupFilesDir, remoteReaderFileName)

        val (oldVersion, inAppVersion) = getReaderVersions(this)
        currentReaderVersion = oldVersion
        val readerRemoteVersion = remoteEngine.takeIf { it.exists() }?.let { f ->
            runCatching {
                val channel = ChannelOpener.open(f).get()
                val zipFile = ZipFile(channel)
                val entry = zipFile.getEntry("version.json")
                ZipStreams.readBytes(zipFile, entry)?.let {
                    String(it)
                }?.let(::JSONObject)?.getString("version")
            }.getOrNull()
        }?.let { ReaderVersion(it) }

        // use the newest of the bundled, downloaded and installed engines
        val latestVersion = listOf(inAppVersion, readerRemoteVersion, oldVersion)
            .filterNotNull()
            .maxOrNull()

        val version3NeedsReplace = when (latestVersion) {
            inAppVersion,
            null -> false

            readerRemoteVersion -> true

            oldVersion -> false

            else -> true
        }
        val version300NeedsReplace = when (latestVersion) {
            inAppVersion,
            null -> true

            readerRemoteVersion -> false

            oldVersion -> false

            else -> true
        }

        if (version300NeedsReplace) {
            FileOutputStream(readerFile).use { outputStream ->
                assets.open(readerFileName).use { input ->
                    input.copyTo(outputStream)
                }
            }
            currentReaderVersion = inAppVersion
        }

        // An empty downloaded file is never copied.
        if (version3NeedsReplace && remoteEngine.length() > 0) {
            remoteEngine.copyTo(readerFile, overwrite = true)
            currentReaderVersion = readerRemoteVersion
        }

        readerEngineFile = readerFile
    }

    private fun close() {
        mainHandler.post {
            finish()
        }
    }

    /**
     * Serves the engine and book from the open zip files instead of the network, and restarts the
     * reader when the render process dies. The activity is held weakly, so once it is gone every
     * request falls through to the default handling.
     */
    internal class ReaderWebViewClient(activity: ReaderActivity) : WebViewClientCompat() {
        private val activityRef = WeakReference(activity)
        private val mimeTypes = MimeTypeMap.getSingleton()
        /**
         * Context for the short blocking storage reads in onPageFinished.
         */
        private val ioContext: CoroutineContext = SupervisorJob().plus(Dispatchers.IO)

        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest,
        ): WebResourceResponse? {
            val activity = activityRef.get()
                ?: return super.shouldInterceptRequest(view, request)

            if (request.method != "GET") return super.shouldInterceptRequest(view, request)

            val requestPath = request.url.path?.trimStart('/')
                ?: return super.shouldInterceptRequest(view, request)

            // Paths under OEBPS come from the book archive, and only outside ad mode; all other
            // paths come from the engine zip. Either zip being null falls through to the default
            // handling.
            val zipFile = if (requestPath.startsWith("OEBPS")) {
                if (activity.isAdsBased()) return super.shouldInterceptRequest(view, request)

                activity.bookZipFile
            } else {
                activity.readerEngineZipFile
            } ?: return super.shouldInterceptRequest(view, request)

            val entry = zipFile.getEntry(requestPath) ?: return super.shouldInterceptRequest(view, request)

            val stream = (ZipStreams.openStream(zipFile, entry))
            // The type comes from the extension, with text/plain as the fallback, and text types
            // get utf-8. Example: index.html gives text/html with utf-8, while cover.png gives
            // image/png with no encoding.
            val extension = MimeTypeMap.getFileExtensionFromUrl(requestPath)
            val mimeType = if (mimeTypes.hasExtension(extension)) {
                mimeTypes.getMimeTypeFromExtension(extension)
            } else {
                "text/plain"
            }

            val encoding = if (mimeType?.startsWith("text") == true) {
                "utf-8"
            } else {
                null
            }

            return WebResourceResponse(
                mimeType,
                encoding,
                stream
            )
        }

        /**
         * Returning true tells WebView the crash was handled, so the app process is not killed;
         * startBook then builds a new WebView, up to the retry limit.
         */
        override fun onRenderProcessGone(
            view: WebView,
            detail: RenderProcessGoneDetail,
        ): Boolean {
            val activity = activityRef.get() ?: return true

            activity.startBook()

            return true
        }

        /**
         * Builds initReader's parameters. ads is always true, wsAds is set in ad mode, and pos
         * comes from booksManager in millionths. page is added only when the stored progress
         * equals pos. Example: book 42 at 423700 gives pos 0.4237, and page 17 is added only if
         * progress_42 also holds 423700 and page_42 holds 17.
         */
        override fun onPageFinished(view: WebView, url: String) {
            val activity = activityRef.get() ?: return

            val book = activity.book
            val progress = activity.booksManager.getPlayProgress(book.id).toDouble() / 1E6
            val isAdsBased = activity.isAdsBased()
            val params = buildMap<String, Any> {
                put("ads", true)
                if (isAdsBased) put("wsAds", true)
                val savedPosition = runBlocking(ioContext) {
                    activity.readerProgressStorage.getInt("${progressKey}_${book.id}").toDouble() / 1E6
                }
                put("pos", progress)

                if (savedPosition == progress) {
                    val savedPage = runBlocking(ioContext) {
                        activity.readerProgressStorage.getInt("${pageKey}_${book.id}")
                    }
                    if (savedPage > 0) put("page", savedPage)
                }
            }

            // Plain Gson keeps the params on one line inside the javascript: URL.
            val command = "javascript:(function() {initReader('${book.id}', ${Gson().toJson(params)});})()"

            AppLogger.info(this@ReaderWebViewClient, "Reader init command: $command")
            view.loadUrl(command)
            // Reveals the WebView only now, so the engine page is never seen before initReader has
            // been called.
            activity.hideLoadingIndicator()
        }
    }

    /**
     * Single entry point for the engine's RPC. Each call is a JSON object with name, seq and an
     * optional payload. A request without name or seq is dropped, and close finishes the activity
     * without a reply. A command that produces no reply of its own gets ok false with its seq and
     * name.
     */
    private class ReaderJsBridge(
        activity: ReaderActivity,
        private val trackingUtils: TrackingUtils,
    ) {
        private val activityRef = WeakReference(activity)

        @JavascriptInterface
        fun rpcRequest(body: String) {
            val activity = activityRef.get() ?: return

            val request = activity.gson.fromJson(body, JsonObject::class.java)

            val command = request["name"]?.asString ?: return

            val sequence = request["seq"]?.asInt ?: return

            if ("close" == command) {
                activity.close()
                return
            }

            val payload = request["payload"]?.asJsonObject
            val bookFromRequest = payload?.get("book")?.asString
            // Decides between the per-book and the global cache for set_cache and get_cache.
            val isCurrentBook = (bookFromRequest == activity.book.id.toString())

            AppLogger.info(this@ReaderJsBridge, "Command: $command")

            val response = when (command) {
                "ws_token" -> {
                    val book = payload?.get("book")?.asInt

                    val tokenResponse = book?.let { activity.getWsToken(book) }
                    val token = tokenResponse?.token
                    val expire = tokenResponse?.expireSec ?: 0
                    // A token is returned only with a positive lifetime; otherwise the generic
                    // failure reply is sent.
                    if (token != null && expire > 0) {
                        mapOf(
                            "seq" to sequence,
                            "name" to command,
                            "ok" to true,
                            "payload" to mapOf(
                                "token" to token,
                                "expire_sec" to expire,
                            ),
                        )
                    } else {
                        null
                    }
                }

                "set_bookmarks" -> {
                    // The whole list replaces the stored bookmarks; a missing list still answers
                    // ok.
                    val bookmarks = payload?.get("bookmarks")?.asJsonArray
                        ?.map {
                            val obj = it as JsonObject

                            val id = obj["id"]?.asLong
                            val name = obj["name"]?.asString
                            val progress = obj["progress"].asDouble
                            val data = obj["data"]?.asString

                            return@map Bookmark.Builder()
                                .withId(id)
                                .withName(name)
                                .withProgress(progress)
                                .withData(data)
                                .build()
                        }

                    bookmarks?.let { activity.replaceBookmarks(it) }

                    mapOf(
                        "seq" to sequence,
                        "name" to command,
                        "ok" to true,
                    )
                }

                "get_bookmarks" -> {
                    val bookmarks = activity.getBookmarks()?.map { it.toMap() } ?: emptyList()
                    mapOf(
                        "seq" to sequence,
                        "name" to command,
                        "ok" to true,
                        "payload" to mapOf("bookmarks" to bookmarks),
                    )
                }

                "progress" -> {
                    // A value for which asDouble throws UnsupportedOperationException, such as an
                    // object, is treated as missing, so nothing is saved and ok false goes back.
                    val progress = payload?.get("progress")?.takeIf { !it.isJsonNull }?.let {
                        try {
                            it.asDouble
                        } catch (e: UnsupportedOperationException) {
                            null
                        }
                    }
                    val page = payload?.get("page")?.asInt
                    val totalPages = payload?.get("totalPages")?.asInt
                    if (progress != null && page != null && totalPages != null) {
                        activity.saveProgress(
                            progress = progress,
                            page = page,
                        )

                        // The book counts as finished only when page equals totalPages, e.g. 250
                        // of 250; each such report repeats the promo and the tracking event.
                        val readProgress = page.toDouble() / totalPages.toDouble()
                        if (readProgress == 1.0) {
                            activity.bookFinished()
                            trackingUtils.reportBookFinished(activity.book.id, BookCategory.EBOOKS)
                        }

                        mapOf(
                            "seq" to sequence,
                            "name" to command,
                            "ok" to true,
                        )
                    } else {
                        null
                    }
                }

                "ads_view" -> {
                    val page = payload?.get("page")?.asInt
                    val pageHeight = payload?.get("pageHeight")?.asFloat
                    val fontSize = payload?.get("fontSize")?.asFloat
                    if (page != null && pageHeight != null && fontSize != null) {
                        activity.pageRead(
                            page = page,
                            fontSize = fontSize,
                            pageHeight = (pageHeight),
                        )
                    }

                    // Answered on every call, even when page data is missing; a refusal also
                    // triggers the watch-ads prompt.
                    val allowNextPage = (
                        activity.user.isLocked ||
                            activity.book.isPurchased() ||
                            activity.allowNextPageInAdsMode()
                        )
                    val response = mapOf(
                        "seq" to sequence,
                        "name" to command,
                        "ok" to true,
                        "payload" to mapOf(
                            "allow" to allowNextPage,
                        ),
                    )

                    if (!allowNextPage) activity.showWatchAdsOverlayDialog()

                    response
                }

                "images" -> {
                    // Returns [width, height] for each requested path, decoded from the book zip,
                    // or JSON null when the archive is closed, the entry is absent or decoding
                    // fails.
                    val images = payload?.get("images")?.asJsonArray
                    val imageSizes = mutableMapOf<String, Any?>()

                    images?.forEach { el ->
                        val imageFile = el.asString
                        val zipFile = activity.bookZipFile

                        var found = false

                        if (zipFile != null) {
                            val imageEntry = zipFile.getEntry(imageFile)
                            val stream = ZipStreams.openStream(zipFile, imageEntry)

                            stream?.use { inputStream ->
                                val options = BitmapFactory.Options().apply {
                                    inPreferredConfig = Bitmap.Config.ARGB_8888
                                }

                                // Decodes the whole bitmap only to read its size.
                                val b = runCatching {
                                    BitmapFactory.decodeStream(inputStream, null, options)
                                }.getOrNull()
                                if (b != null) {
                                    imageSizes[imageFile] = listOf(b.width, b.height)
                                    found = true
                                }
                            }
                        }

                        if (!found) {
                            imageSizes[imageFile] = JsonNull.INSTANCE
                        }
                    }

                    mapOf(
                        "seq" to sequence,
                        "name" to command,
                        "ok" to true,
                        "payload" to mapOf("images" to imageSizes),
                    )
                }

                "get" -> {
                    // Returns an archive entry as text, or ok false with not_found when the
                    // archive is closed, no uri is given or the entry cannot be read.
                    val zipFile = activity.bookZipFile
                    val content = if (zipFile == null || payload == null) {
                        null
                    } else {
                        val uri = payload["uri"]?.asString
                        uri?.let { u ->
                            val entry = zipFile.getEntry(u)
                            ZipStreams.readBytes(zipFile, entry)?.let { String(it) }
                        }
                    }

                    if (content != null) {
                        mapOf(
                            "seq" to sequence,
                            "name" to command,
                            "ok" to true,
                            "payload" to mapOf("content" to content),
                        )
                    } else {
                        mapOf(
                            "seq" to sequence,
                            "name" to command,
                            "ok" to false,
                            "error" to "not_found",
                        )
                    }
                }

                "set_cache" -> {
                    // The value is stored as the string it arrived as, and ok mirrors the result
                    // of ReaderJsonCache.put.
                    val key = payload?.get("key")?.asString
                    val value = payload?.get("value")?.asString
                    val result = if (key == null) false else activity.putValue(key, value, isCurrentBook)

                    mapOf(
                        "seq" to sequence,
                        "name" to command,
                        "ok" to result,
                    )
                }

                "get_cache" -> {
                    val key = payload?.get("key")?.asString
                    // A missing key or value is answered with JSON null rather than an error.
                    val value = if (key == null) null else activity.getValue(key, isCurrentBook)

                    mapOf(
                        "seq" to sequence,
                        "name" to command,
                        "ok" to true,
                        "payload" to mapOf(
                            "value" to (value ?: JsonNull.INSTANCE),
                        ),
                    )
                }

                else -> {
                    null
                }
            }

            // the token response carries a secret and is not written to the log
            val loggedResponse = if (command == "ws_token" && response != null) "<hidden>" else response
            AppLogger.info(this@ReaderJsBridge, "Command response: $loggedResponse")

            // Every request that got past the name and seq checks and is not close gets exactly
            // one reply.
            activity.respondToReader(
                response ?: mapOf(
                    "seq" to sequence,
                    "name" to command,
                    "ok" to false,
                ),
            )
        }
    }
}
