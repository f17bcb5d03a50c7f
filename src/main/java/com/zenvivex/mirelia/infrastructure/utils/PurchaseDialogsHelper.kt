/*
 * Chooses which purchase or promo dialog to create for a trigger and stores when one was last
 * requested, so the time-gated triggers wait over an hour between attempts. Listening progress and
 * ad consent arrive through addListenedSeconds and setAdsAccepted before createPurchaseDialog
 * reads them; the session flag lives only in this instance, while listened seconds persist in
 * PrefUtils. Offer availability comes from PromoManager, and a book end either yields the yearly
 * promo or falls back to a review request. It also posts the notification announcing an offer
 * after a finished book.
 */
package com.zenvivex.mirelia.infrastructure.utils

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.zenvivex.mirelia.MireliaApplication
import com.zenvivex.mirelia.R
import api.model.Book
import api.model.User
import com.zenvivex.mirelia.ui.MainActivity
import com.zenvivex.mirelia.ui.dialogs.DownloadDialog
import com.zenvivex.mirelia.ui.dialogs.OneDayDialog
import com.zenvivex.mirelia.ui.dialogs.PromoSubscriptionDialog
import com.zenvivex.mirelia.ui.dialogs.PurchaseDialog
import com.zenvivex.mirelia.ui.dialogs.TrialDialog
import com.google.android.play.core.review.ReviewManager
import time.Clock
import java.util.concurrent.TimeUnit

class PurchaseDialogsHelper(
    private val context: Context,
    private val promoManager: PromoManager,
    private val clock: Clock,
    private val prefUtils: PrefUtils,
    private val trackingUtils: TrackingUtils,
    private val reviewManager: ReviewManager
) {

    enum class PurchaseType {
        PLAY_BUTTON,
        REWARDED_ADS,
        HOUR_LISTENED,
        DOWNLOAD_BUTTON,
        BOOK_ENDED
    }

    /**
     * Fixed id, so posting again replaces the previous book-finished notification instead of
     * adding another.
     */
    private val notificationId = 1020
    private var adsAccepted = false
    /**
     * Set by addListenedSeconds and never reset here, so it means any listening since this
     * instance was created.
     */
    private var listenedThisSession = false

    private val hourMillis = TimeUnit.HOURS.toMillis(1)

    private val timeSincePurchaseDialog: Long get() =
        clock.currentTimeMillis() - prefUtils.purchaseDialogTimestamp

    /**
     * Compares the stored seconds against one hour in seconds, 3,600.
     */
    fun hasListenedAnHour() = prefUtils.listenedSeconds >= TimeUnit.HOURS.toSeconds(1)

    fun addListenedSeconds(seconds: Long) {
        listenedThisSession = true
        prefUtils.addListenedSeconds(seconds)
    }

    fun setAdsAccepted(accepted: Boolean) {
        adsAccepted = accepted
    }

    fun createPurchaseDialog(
        requestSource: PurchaseType,
        statsSource: String,
        user: User,
        preferOneDay: Boolean = false,
        book: Book? = null,
        listener: PurchaseDialog.Listener? = null
    ): PurchaseDialog? {
        val dialog =
        when (requestSource) {
            PurchaseType.PLAY_BUTTON -> TrialDialog().apply {
                // Marked as a special offer when the user id is null or empty.
                specialOffer = user.userId?.isEmpty() ?: true
            }
            PurchaseType.REWARDED_ADS -> {
                // All three must hold: ads accepted, some listening this session, and more than an
                // hour since the stored purchase dialog timestamp.
                if (adsAccepted && listenedThisSession && timeSincePurchaseDialog > hourMillis)
                    // OneDayDialog only when the caller prefers it and the user needs no purchase
                    // sync; otherwise the trial dialog.
                    if (preferOneDay && !user.needsPurchaseSync) OneDayDialog() else TrialDialog()
                else null
            }
            PurchaseType.HOUR_LISTENED -> {
                if (timeSincePurchaseDialog > hourMillis) {
                    val offer = promoManager.getVisibleOffers()?.firstOrNull()
                    // The promo needs both a visible offer and a full day since markPromoShown;
                    // otherwise the trial dialog is used.
                    if (offer != null && promoManager.shouldShowPromo())
                        PromoSubscriptionDialog.newInstance(offer, statsSource)
                    else
                        TrialDialog()
                } else null
            }
            PurchaseType.BOOK_ENDED -> {
                val offer = promoManager.getYearlyOffer()
                val dialog = if (offer != null) {
                    val count = prefUtils.oneYearDialogCounter + 1
                    // Promo cadence counter: locked users see the yearly offer every sixth book
                    // end, others every third. The incremented value is stored for the next book
                    // end.
                    prefUtils.oneYearDialogCounter = count
                    // Example: a locked user sees the promo at counts 6 and 12 but not 3; an
                    // unlocked user sees it at 3, 6 and 9.
                    if (if (user.isLocked) count % 6 == 0 else count % 3 == 0) {
                        PromoSubscriptionDialog.newInstance(offer, statsSource)
                    } else null
                } else null

                // When no promo dialog results, Utils.requestReview is called instead and the
                // branch still returns null.
                dialog ?: Utils.requestReview(reviewManager, statsSource, trackingUtils, prefUtils, MireliaApplication.getCurrentActivity(), null)

                dialog
            }
            PurchaseType.DOWNLOAD_BUTTON -> DownloadDialog()
        }

        // Stamped for every request source, even when the result is null, so a refused
        // REWARDED_ADS or HOUR_LISTENED request also restarts the one-hour wait.
        prefUtils.purchaseDialogTimestamp = clock.currentTimeMillis()

        return dialog?.apply {
            this.listener = listener
            this.statsSource = statsSource
            this.book = book
        }
    }

    fun createOneDayDialog(
        statsSource: String,
        book: Book? = null,
        listener: PurchaseDialog.Listener? = null
    ): PurchaseDialog {
        val dialog = OneDayDialog().apply {
            this.statsSource = statsSource
            this.book = book
            this.listener = listener
            // Unlike createPurchaseDialog, this checks no timing and leaves the purchase dialog
            // timestamp unchanged.
            specialOffer = true
        }
        return dialog
    }

    fun showBookFinishedNotification() {
        val notifyIntent = Intent(context, MainActivity::class.java)
        notifyIntent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // The same value, 1021, is also passed as the PendingIntent request code below.
        notifyIntent.putExtra("requestCode", 1021)

        val mBuilder = NotificationCompat.Builder(
            context,
            context.getString(R.string.default_notification_channel_id)
        ).apply {
            setSmallIcon(R.drawable.ic_stat_icon)
            setContentTitle(context.getString(R.string.wow_book_finished))
            setContentText(context.getString(R.string.we_have_unique_offer))
            setContentIntent(
                PendingIntent.getActivity(
                    context, 1021,
                    notifyIntent, pendingIntentFlags
                )
            )
            // No sound and alerting only once keep repeated posts under the same id quiet.
            setSound(null)
            setOnlyAlertOnce(true)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setCategory(NotificationCompat.CATEGORY_PROMO)
        }

        val notification = mBuilder.build()
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(notificationId, notification)
    }
}
