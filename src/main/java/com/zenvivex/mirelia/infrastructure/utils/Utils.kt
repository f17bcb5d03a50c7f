/*
 * Collects app-wide helpers in one singleton: banner sizing, device-name and text normalization,
 * browser links, promo and purchase dialogs, key derivation with a license-header check for
 * downloaded books, and the in-app review flow. The purchase flows use the subscription list
 * InAppHelper already holds, or fetch it on an IO coroutine and store it there. They then move to
 * the main dispatcher before calling billing or showing UI. Review requests chain through Play
 * Core tasks, and a counter kept in PrefUtils limits how many are made.
 */
package com.zenvivex.mirelia.infrastructure.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.util.DisplayMetrics
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.ads.AdProviderSelector
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.ui.dialogs.OneDayDialog
import com.zenvivex.mirelia.ui.dialogs.PromoSubscriptionDialog
import com.zenvivex.mirelia.ui.dialogs.PurchaseDialog
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.yandex.mobile.ads.banner.AdSize

import api.model.Book
import api.model.SubscriptionPlan
import api.model.User

import app.bookmarks.BooksManager

import channel.ReadableChannel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import header.DownloadHeader

import java.io.File
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.Normalizer
import java.util.Locale

object Utils {
    /**
     * Process-wide flags and counters kept on the singleton; among the shown methods only
     * captureViewBitmap writes any of them, so their meaning comes from callers.
     */
    var playing: Boolean = false
    /**
     * True only while captureViewBitmap is drawing and scaling a view; the private setter leaves
     * that method as the sole writer.
     */
    var capturing: Boolean = false
        private set
    var elapsedTime: Long = 0
    var playbackPosition: Long = 0
    var sessionStart: Long = 0
    var promoShown: Boolean = false
    var cachedSource: String? = null
    var cachedLabel: String? = null
        private set
    var bitrate = 0
    var resultCode = 0

    /**
     * SupervisorJob keeps one failed launch from cancelling the others in its scope; both scopes
     * live as long as the object, and work fetched on the IO scope is handed to the main scope
     * before billing or UI calls.
     */
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Built once on first access from the device name and the OS release, then reused for every
     * later read.
     */
    val userAgent: String by lazy { "ListenAndroid/13.5.4(542) (" + getDeviceName() + "; Android " + Build.VERSION.RELEASE + ")" }

    /**
     * Prefixes the upper-cased manufacturer unless the model already starts with it, compared
     * case-sensitively; e.g. manufacturer Acme with model X1 gives ACME X1, while model Acme X1
     * stays as is. The result is then reduced to ASCII.
     */
    private fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        var model = Build.MODEL
        if (!model.startsWith(manufacturer)) {
            model = manufacturer.uppercase(Locale.getDefault()) + " " + model
        }
        return toAsciiString(model)
    }

    /**
     * Converts the screen width from pixels to dp for a full-width flexible banner 50 dp high;
     * e.g. 1080 px at density 2.75 is 392.7, truncated to 392.
     */
    fun getFlexibleBannerSize(activity: Activity): AdSize {
        val display = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density
        val adWidthPixels = outMetrics.widthPixels
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.flexibleSize(adWidth, 50)
    }

    fun canReadBook(
        book: Book,
        context: Context,
        booksManager: BooksManager,
        user: User,
        prefUtils: PrefUtils
    ): Boolean {
        // Offline availability is checked first, and the purchase or user flag is only evaluated
        // when it passes; both sides must hold.
        return book.isAvailableOffline(context, booksManager, prefUtils) && (book.isPurchased() || user.isLocked)
    }

    fun isSamsungDevice(): Boolean {
        val manufacturer = Build.MANUFACTURER
        // An empty or null manufacturer returns false before any trimming.
        if (TextUtils.isEmpty(manufacturer)) {
            return false
        }
        // trim drops leading and trailing characters at or below the space code; contains is
        // case-sensitive, so only the lower-case spelling matches.
        return manufacturer.trim { it <= ' ' }.contains("samsung")
    }

    /**
     * NFKD splits accented letters into a base letter plus combining marks, the regex strips those
     * marks along with modifier letters and symbols, and the US-ASCII round trip turns anything
     * still outside ASCII into a question mark; e.g. Café becomes Cafe.
     */
    fun toAsciiString(value: String?): String {
        val latin = Normalizer.normalize(value, Normalizer.Form.NFKD)
        val pattern = "[\\p{InCombiningDiacriticalMarks}\\p{IsLm}\\p{IsSk}]+"
            .toRegex()
        val ascii = latin.replace(pattern, "")
        return String(ascii.toByteArray(StandardCharsets.US_ASCII), StandardCharsets.US_ASCII)
    }

    /**
     * Each page helper passes a fixed address to openUrl, so a device without a browser ignores
     * the call the same way.
     */
    fun openGiftPage(c: Context) {
        openUrl("https://audiobooks.example/gift", c)
    }

    fun openPrivacyPage(c: Context) {
        openUrl("https://audiobooks.example/privacy", c)
    }

    /**
     * Stops before building anything when the activity is missing or finishing, when there are no
     * visible offers, or when shouldShowPromo says no, checked in that order. Only the first
     * visible offer is shown.
     */
    fun showPromoSubscriptionDialog(
        statsSource: String,
        promoUtils: PromoManager,
        activity: AppCompatActivity?,
        prefUtils: PrefUtils
    ) {
        if (activity == null || activity.isFinishing) {
            return
        }
        val promoOffers = promoUtils.getVisibleOffers()
        val firstPromoOffer = promoOffers?.firstOrNull() ?: return

        if (!promoUtils.shouldShowPromo()) {
            return
        }

        try {
            val dialog = PromoSubscriptionDialog.newInstance(firstPromoOffer, statsSource)
            // Only when that offer equals the yearly offer is a listener attached, leading on to
            // the one-day dialog after either a purchase or a dismissal; other offers get no
            // listener.
            if (firstPromoOffer == promoUtils.getYearlyOffer()) {
                dialog.listener = object : PurchaseDialog.Listener {
                    override fun onPurchaseFinished() {
                        showOneDayDialog()
                    }

                    override fun onDismissRequested() {
                        showOneDayDialog()
                    }

                    private fun showOneDayDialog() {
                        showOneDayDialog(statsSource, prefUtils, activity)
                    }
                }
            }
            // An IllegalStateException from creating or showing the dialog is swallowed, so the
            // call simply shows nothing.
            dialog.show(activity.supportFragmentManager, PromoSubscriptionDialog.getTag())
        } catch (ignore: IllegalStateException) {
        }
    }

    /**
     * The one-day flag is cleared right after show and again from either listener callback, so
     * later reads of isOfferOneDayAfterYear see false whatever the user does.
     */
    fun showOneDayDialog(statsSource: String, prefUtils: PrefUtils, activity: AppCompatActivity?) {
        if (activity == null || activity.isFinishing) {
            return
        }

        val dialog = OneDayDialog()
        dialog.specialOffer = true
        dialog.statsSource = statsSource
        dialog.listener = object : PurchaseDialog.Listener {
            override fun onPurchaseFinished() {
                markOneDayShown()
            }

            override fun onDismissRequested() {
                markOneDayShown()
            }

            private fun markOneDayShown() {
                prefUtils.isOfferOneDayAfterYear = false
            }
        }
        dialog.show(activity.supportFragmentManager, dialog.fragmentTag)
        prefUtils.isOfferOneDayAfterYear = false
    }

    fun openTermsPage(c: Context) {
        openUrl("https://audiobooks.example/terms", c)
    }

    /**
     * An ACTION_VIEW intent that no activity can handle is dropped silently instead of
     * propagating.
     */
    fun openUrl(url: String, c: Context) {
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            c.startActivity(i)
        } catch (ignored: ActivityNotFoundException) {
        }
    }

    fun openHomePage(c: Context) {
        openUrl("https://audiobooks.example", c)
    }

    /**
     * The positive button opens the home page in a browser; the negative button only closes the
     * dialog.
     */
    fun showWebsiteSubscriptionDialog(c: Context) {
        AlertDialog.Builder(c)
            .setTitle(R.string.go_to_website)
            .setMessage(R.string.website_subscription_required)
            .setPositiveButton(R.string.yes) { dialog: DialogInterface?, which: Int ->
                openHomePage(
                    c
                )
            }
            .setNegativeButton(R.string.no) { dialog: DialogInterface?, which: Int -> }
            .show()
    }

    /**
     * A missing activity aborts before billing. The plan is bought as an inapp product when it
     * equals InAppHelper's one-day subscription, otherwise as subs.
     */
    fun startSubscriptionPurchase(
        subscription: SubscriptionPlan,
        activity: AppCompatActivity?,
        statsSource: String,
        inAppHelper: InAppHelper,
        purchaseCancelListener: InAppHelper.PurchaseCancelListener?
    ) {
        if (activity == null) {
            return
        }

        val productId = subscription.productId
        val subType = if (subscription == inAppHelper.findOneDaySubscription()) "inapp" else "subs"
        inAppHelper.buyProduct(productId, subType, activity, statsSource, purchaseCancelListener)
    }

    /**
     * Uses the cached one-day plan when present; otherwise it fetches the subscription list on the
     * IO scope, stores it in InAppHelper, and looks the plan up again before buying on the main
     * scope.
     */
    fun startOneDaySubscriptionPurchaseFlow(
        activity: AppCompatActivity?,
        statsSource: String,
        inAppHelper: InAppHelper,
        apiInterface: ApiInterface,
        purchaseCancelListener: InAppHelper.PurchaseCancelListener?
    ) {
        if (inAppHelper.findOneDaySubscription() == null) {
            ioScope.launch {
                apiInterface.getSubscriptionList()
                    .onSuccess { response ->
                        if (response.success) {
                            response.subscriptions?.let {
                                inAppHelper.setSubscriptions(it)
                            }
                            // If the response is unsuccessful or still has no one-day plan,
                            // nothing more happens and the user gets no message.
                            inAppHelper.findOneDaySubscription()?.let {
                                mainScope.launch {
                                    startSubscriptionPurchase(it, activity, statsSource, inAppHelper, purchaseCancelListener)
                                }
                            }
                        }
                    }
                    .onFailure {
                        // Only a failed request shows a toast, posted on the main dispatcher
                        // because Toast needs the UI thread; a null activity skips it.
                        mainScope.launch {
                            if (activity != null) {
                                Toast.makeText(activity, R.string.failed_load_subscriptions_short, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
            }
        } else {
            // The non-null assertion relies on the same lookup in the if condition having just
            // returned a plan.
            startSubscriptionPurchase(inAppHelper.findOneDaySubscription()!!, activity, statsSource, inAppHelper, purchaseCancelListener)
        }
    }

    /**
     * Follows the same fetch-then-act shape as the one-day flow, but for the active subscription,
     * and it routes the result by user state and country.
     */
    fun startSubscriptionPurchaseFlow(
        user: User,
        activity: AppCompatActivity?,
        statsSource: String,
        adsProvidersManager: AdProviderSelector,
        inAppHelper: InAppHelper,
        apiInterface: ApiInterface,
        purchaseCancelListener: InAppHelper.PurchaseCancelListener?
    ) {
        val subscription = inAppHelper.findActiveSubscription()

        if (subscription == null) {
            ioScope.launch {
                apiInterface.getSubscriptionList()
                    .onSuccess { response ->
                        if (response.success) {
                            response.subscriptions?.let {
                                inAppHelper.setSubscriptions(it)
                                inAppHelper.findActiveSubscription()?.let { newSub ->
                                    if (!user.needsPurchaseSync
                                        && adsProvidersManager.countryCode != "ru"
                                    ) {
                                        // In-app billing is used only when the user needs no
                                        // purchase sync and the ad provider's country code is not
                                        // ru. Otherwise the plan's siteUrl opens in a browser, and
                                        // a plan without one does nothing.
                                        mainScope.launch {
                                            startSubscriptionPurchase(newSub, activity, statsSource, inAppHelper, purchaseCancelListener)
                                        }
                                    } else if (activity != null) {
                                        newSub.siteUrl?.let { siteUrl ->
                                            mainScope.launch {
                                                openUrl(siteUrl, activity)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    .onFailure {
                        mainScope.launch {
                            if (activity != null) {
                                Toast.makeText(activity, R.string.failed_load_subscriptions_short, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
            }
        } else {
            // Applies the same routing as the fetched branch directly to the cached plan.
            if (!user.needsPurchaseSync && adsProvidersManager.countryCode != "ru") {
                startSubscriptionPurchase(subscription, activity, statsSource, inAppHelper, purchaseCancelListener)
            } else if (activity != null) {
                subscription.siteUrl?.let { openUrl(it, activity) }
            }
        }
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline; e.g. at 480 dpi the factor is 3, so 16 dp
     * becomes 48 px. pxToDp divides by the same factor.
     */
    fun dpToPx(dp: Float, context: Context): Float {
        return dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    fun pxToDp(px: Float, context: Context): Float {
        return px / (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    /**
     * Works depth-first: children are deleted before their directory, because a non-empty
     * directory cannot be removed. A null from listFiles skips straight to deleting the entry
     * itself.
     */
    fun deleteRecursively(fileOrDirectory: File) {
        if (fileOrDirectory.isDirectory) {
            val files = fileOrDirectory.listFiles()
            if (files != null) {
                for (child in files) {
                    deleteRecursively(child)
                }
            }
        }

        fileOrDirectory.delete()
    }

    /**
     * A BitmapDrawable that has a bitmap returns that same object, so recycling the result also
     * affects the drawable; any other drawable is rendered onto a new ARGB_8888 bitmap of its
     * intrinsic size.
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable) {
            if (drawable.bitmap != null) {
                return drawable.bitmap
            }
        }

        // A drawable without an intrinsic size is drawn onto a 1x1 bitmap
        val bitmap: Bitmap = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        } else {
            Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        }

        val canvas = Canvas(bitmap)
        // Bounds must match the canvas, or the drawable would draw at whatever bounds it had
        // before.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    /**
     * Splits seconds into zero-padded fields; e.g. 3725 gives 5 s, 62 min mod 60 = 2, and 1 h, so
     * 01:02:05. Hours are not wrapped, so 360000 s prints 100:00:00. Locale.US keeps the digits
     * ASCII.
     */
    fun formatDuration(totalSeconds: Long): String {
        val seconds = (totalSeconds % 60).toInt()
        val minutes = (totalSeconds / 60).toInt() % 60
        val hours = (totalSeconds / 3600).toInt()

        return String.format(Locale.US,"%02d:%02d:%02d", hours, minutes, seconds)
    }

    /**
     * Computes the dp width the same way as the flexible banner, but passes it to the Google
     * Mobile Ads anchored adaptive size for the current orientation, which then chooses the
     * height.
     */
    fun getAnchoredBannerSize(activity: Activity): com.google.android.gms.ads.AdSize {
        val display = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density
        val adWidthPixels = outMetrics.widthPixels
        val adWidth = (adWidthPixels / density).toInt()
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            activity,
            adWidth
        )
    }

    /**
     * Takes no activity, so the size stays 320 by 50 whatever the screen width.
     */
    fun getDefaultBannerSize(): AdSize {
        return AdSize.flexibleSize(320, 50)
    }

    /**
     * The key and deriveIv hash the same three parts in opposite order, so the two results differ;
     * each keeps the first 16 of the 20 SHA-1 bytes. A changed device id or refresh token yields a
     * different key, and readLicenseHeader then fails its control check.
     */
    fun deriveKey(bookId: Int, prefUtils: PrefUtils, user: User): ByteArray {
        val data =
            prefUtils.getOrCreateDeviceId() + user.getRefreshToken() + bookId
        return sha1(data)!!.copyOfRange(0, 16)
    }

    fun deriveIv(bookId: Int, prefUtils: PrefUtils, user: User): ByteArray {
        val data =
            bookId.toString() + user.getRefreshToken() + prefUtils.getOrCreateDeviceId()
        return sha1(data)!!.copyOfRange(0, 16)
    }

    /**
     * Depends on the device id alone; NO_WRAP keeps the Base64 text on one line.
     */
    fun deriveKeyBase64(prefUtils: PrefUtils): String {
        val data = prefUtils.getOrCreateDeviceId()
        return Base64.encodeToString(sha1(data)!!.copyOfRange(0, 16), Base64.NO_WRAP)
    }

    /**
     * Encodes the text as UTF-8 before hashing and returns null only when the platform lacks
     * SHA-1.
     */
    fun sha1(data: String): ByteArray? {
        try {
            val md = MessageDigest.getInstance("SHA-1")
            md.update(data.toByteArray(StandardCharsets.UTF_8))
            return md.digest()
        } catch (ignored: NoSuchAlgorithmException) {
            return null
        }
    }

    /**
     * Hashes the raw bytes as given, and returns null in the same way when SHA-256 is unavailable.
     */
    fun sha256(data: ByteArray): ByteArray? {
        try {
            val md = MessageDigest.getInstance("SHA-256")
            md.update(data)
            return md.digest()
        } catch (ignored: NoSuchAlgorithmException) {
            return null
        }
    }

    /**
     * Landscape maps to 3; portrait, square and undefined orientations all map to 2.
     */
    fun getOrientationCode(config: Configuration): Int {
        return if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            3
        } else {
            2
        }
    }

    /**
     * Synchronized on the object, so two captures never overlap and the capturing flag stays true
     * for the whole draw. A view that has not been laid out yet has zero size and returns null.
     */
    @Synchronized
    fun captureViewBitmap(mainView: View): Bitmap? {
        if (mainView.width <= 0 || mainView.height <= 0) {
            return null
        }

        capturing = true
        val res = Bitmap.createBitmap(mainView.width, mainView.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(res)
        mainView.draw(canvas)
        // Scales to a fixed 200 px width and keeps the aspect ratio; e.g. 1080 by 1920 gives a
        // scale of 0.185 and a height of 355. The full-size copy is recycled once the scaled one
        // exists.
        val scale = 200.0f / mainView.width

        val resized = Bitmap.createScaledBitmap(res, 200, (mainView.height * scale).toInt(), false)
        res.recycle()
        capturing = false
        return resized
    }

    /**
     * Reports false and stops when there is no activity or when the stored rate count has reached
     * 2, so no request follows two completed flows. The request is reported to tracking before its
     * task finishes, and ReviewFlowCallback receives the count read here.
     */
    fun requestReview(
        reviewManager: ReviewManager,
        statsSource: String,
        trackingUtils: TrackingUtils,
        prefUtils: PrefUtils,
        activity: AppCompatActivity?,
        callback: ReviewHelper.ResultCallback?
    ) {
        if (activity == null) {
            callback?.onResult(false)
            return
        }

        val rateCount = prefUtils.rateCount
        if (rateCount >= 2) {
            callback?.onResult(false)
            return
        }

        val requestFlow = reviewManager.requestReviewFlow()
        trackingUtils.reportReviewFlowRequest(statsSource)
        requestFlow.addOnCompleteListener(ReviewFlowCallback(reviewManager, activity, prefUtils, rateCount, callback))
    }

    @Throws(Exception::class)
    fun readLicenseHeader(
        bookChannel: ReadableChannel,
        book: Book,
        user: User,
        prefUtils: PrefUtils
    ): DownloadHeader {
        // Reads the header before the control block, in the order they appear in the channel;
        // array() then takes each whole backing array whatever position the reads leave.
        val headerBuf = ByteBuffer.allocate(52)
        bookChannel.read(headerBuf)
        val controlBuf = ByteBuffer.allocate(48)
        bookChannel.read(controlBuf)

        // The decrypted control block has to match the control bytes of the header
        val header = DownloadHeader.parse(headerBuf.array())
        // Decrypts the control block with the book's key and IV from deriveKey and deriveIv, in
        // the mode selected by isNewEncryption.
        val control = DownloadHeader.decrypt(
            deriveKey(book.id, prefUtils, user),
            deriveIv(book.id, prefUtils, user),
            controlBuf.array(),
            prefUtils.isNewEncryption
        )

        // A mismatch, e.g. after the device id or refresh token has changed, throws instead of
        // returning the header.
        if (!header.getControl().contentEquals(control)) {
            throw RuntimeException("control error")
        }

        return header
    }

    /**
     * Does nothing for a missing or finishing activity, and shows nothing when
     * createPurchaseDialog returns null. Dismissing the book-ended dialog opens the one-day dialog
     * only while isOfferOneDayAfterYear is still true; finishing a purchase does nothing here.
     */
    fun showEndedPurchaseDialog(
        activity: AppCompatActivity?,
        purchaseDialogsHelper: PurchaseDialogsHelper,
        user: User,
        prefUtils: PrefUtils
    ) {
        if (activity == null || activity.isFinishing) {
            return
        }

        val purchaseDialog = purchaseDialogsHelper.createPurchaseDialog(PurchaseDialogsHelper.PurchaseType.BOOK_ENDED, "Player service",
            user, false, null,
            object : PurchaseDialog.Listener {
                override fun onPurchaseFinished() {
                }

                override fun onDismissRequested() {
                    if (prefUtils.isOfferOneDayAfterYear) {
                        val dialog = purchaseDialogsHelper.createOneDayDialog("Player service", null)
                        dialog.show(activity.supportFragmentManager, dialog.fragmentTag)
                    }
                }
            })

        if (purchaseDialog != null) {
            purchaseDialog.show(activity.supportFragmentManager, purchaseDialog.fragmentTag)
        }
    }

    /**
     * Reads a static int field by name through reflection, such as a field of a generated R class;
     * getInt ignores its object argument for a static field. A missing or non-int field returns
     * -1.
     */
    fun getResourceId(resName: String, c: Class<*>): Int {
        try {
            val id = c.getDeclaredField(resName)
            return id.getInt(id)
        } catch (ignored: Exception) {
            return -1
        }
    }

    /**
     * Starts the review UI only when the request task succeeded; if it failed, neither the
     * listener nor the callback runs.
     */
    fun launchReviewFlow(
        reviewManager: ReviewManager,
        activity: AppCompatActivity,
        prefUtils: PrefUtils,
        rateCount: Int,
        callback: ReviewHelper.ResultCallback?,
        task: Task<ReviewInfo>
    ) {
        if (task.isSuccessful) {
            val reviewInfo = task.result
            val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener(PrefsRequestCallback(prefUtils, rateCount, callback))
        }
    }

    /**
     * Runs whatever the task outcome: it stores one more than the count read before the request,
     * e.g. 0 becomes 1, and then reports true.
     */
    fun onReviewTaskComplete(
        prefUtils: PrefUtils,
        rateCount: Int,
        callback: ReviewHelper.ResultCallback?,
        ignored: Task<Void?>
    ) {
        prefUtils.rateCount = rateCount + 1
        callback?.onResult(true)
    }
}
