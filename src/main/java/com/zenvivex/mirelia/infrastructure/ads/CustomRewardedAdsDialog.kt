/*
 * Plays a full-screen rewarded ad, either a bundled video or a still image, with a countdown that
 * drives a progress bar and a reward label. onCreate restores the resource, media type and
 * optional book from the saved state or the arguments. onCreateView builds the views, starts
 * playback and the timer, fills a subscription offer and registers two local broadcast receivers.
 * Each tick of ProgressCountDownTimer writes millisLeft and calls updateProgress, which triggers
 * receiveReward once the threshold is crossed. Pausing and resuming (ad click, close prompt,
 * purchase broadcasts) reuse millisLeft, and onDismiss unregisters the receivers before notifying
 * the listener.
 */
package com.zenvivex.mirelia.infrastructure.ads

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.model.Book
import api.model.User
import com.zenvivex.mirelia.MireliaApplication
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.DialogCustomAdsBinding
import com.zenvivex.mirelia.infrastructure.utils.InAppHelper
import com.zenvivex.mirelia.infrastructure.utils.PurchaseDialogsHelper
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@AndroidEntryPoint
class CustomRewardedAdsDialog : Hilt_CustomRewardedAdsDialog(), MediaPlayer.OnCompletionListener {
    companion object {
        // Number of seconds image ads will be displayed
        private const val DURATION_SECONDS = 15

        // Once this many seconds remain, the reward is granted
        private const val CLOSE_BUTTON_APPEARANCE_THRESHOLD_SECONDS = 6

        private const val RESOURCE_ID = "resource_id"
        private const val IS_VIDEO = "is_video"
        private const val BOOK = "book"
        private val TAG = CustomRewardedAdsDialog::class.java.simpleName

        /**
         * Builds the bundle that onCreate reads; onSaveInstanceState writes the same keys, so both
         * paths restore identically. The BOOK key is left out when there is no book, which later
         * yields a null book.
         */
        private fun createArguments(resourceId: Int, isVideo: Boolean, book: Book?): Bundle {
            return Bundle().apply {
                putInt(RESOURCE_ID, resourceId)
                putBoolean(IS_VIDEO, isVideo)
                if (book != null) {
                    putString(BOOK, book.toJson2())
                }
            }
        }

        /**
         * The listener is set directly on the field, while the resource, media type and book
         * travel in the arguments bundle.
         */
        fun newInstance(
            book: Book?,
            resourceId: Int,
            isVideo: Boolean,
            listener: AdLifecycleListener?
        ): CustomRewardedAdsDialog {
            val dialog = CustomRewardedAdsDialog()
            dialog.listener = listener
            dialog.arguments = createArguments(resourceId, isVideo, book)
            return dialog
        }

        fun getTag(): String = TAG
    }

    @Inject
    lateinit var user: User

    @Inject
    lateinit var purchaseDialogsHelper: PurchaseDialogsHelper

    @Inject
    lateinit var inAppHelper: InAppHelper

    /**
     * Set in onCreateView and cleared in onDestroyView, so every view access goes through safe
     * calls.
     */
    private var binding: DialogCustomAdsBinding? = null
    private var resourceId = 0
    private var isVideo = false
    private var book: Book? = null
    private var mediaPlayer: MediaPlayer? = null
    private var countDownTimer: CountDownTimer? = null
    private var listener: AdLifecycleListener? = null
    /**
     * Full ad length in milliseconds, used by updateProgress as the denominator of the progress
     * percentage.
     */
    private var totalMillis: Long = 0
    /**
     * Remaining time written on each timer tick; resumeAds restarts the timer from it, and a value
     * above zero makes video preparation seek instead of starting fresh.
     */
    private var millisLeft: Long = 0

    /**
     * Set by receiveReward; once true, the close button dismisses at once instead of asking the
     * user to confirm.
     */
    private var rewardReceived = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogStyle)
        // Saved state wins over the arguments; if neither is present, creation fails with
        // IllegalArgumentException.
        val args = savedInstanceState ?: arguments ?: throw IllegalArgumentException("args == null")
        resourceId = args.getInt(RESOURCE_ID)
        isVideo = args.getBoolean(IS_VIDEO)
        val bookJson = args.getString(BOOK)
        if (bookJson != null) {
            book = Book.fromJson(bookJson)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogCustomAdsBinding.inflate(inflater, container, false)

        binding?.subscribeButton?.setOnClickListener {
            val label = if (isVideo) "Custom ads (video)" else "Custom ads (image)"
            onAdsClick(label)
        }

        binding?.closeButton?.setOnClickListener { requestDismiss() }

        // Back presses and outside taps are ignored until completeAds makes the dialog cancelable
        // again.
        isCancelable = false
        if (isVideo) {
            binding?.videoView?.let { videoView ->
                videoView.visibility = View.VISIBLE
                videoView.keepScreenOn = true
                videoView.setOnCompletionListener(this)
                // The video is loaded from the app's raw resource by its numeric id, using an
                // android.resource URI.
                videoView.setVideoPath("android.resource://" + videoView.context.packageName + "/" + resourceId)
                videoView.setOnPreparedListener { mediaPlayer ->
                    this.mediaPlayer = mediaPlayer
                    totalMillis = videoView.duration.toLong()
                    // When a countdown has already run, playback jumps to the elapsed position,
                    // e.g. 20000 total minus 8000 left gives 12000, and no new timer is created
                    // here.
                    if (millisLeft > 0) {
                        val seekTo = (totalMillis - millisLeft).toInt()
                        videoView.seekTo(seekTo)
                    } else {
                        // Video length comes from the prepared player, so the timer can only start
                        // here; the whole-second division drops any fraction.
                        setupTimer(totalMillis / 1000)
                        videoView.start()
                    }
                }
                videoView.requestFocus()
            }
        } else {
            binding?.imageView?.let { imageView ->
                imageView.setImageResource(resourceId)
                imageView.visibility = View.VISIBLE
                imageView.requestFocus()
            }
            // totalMillis must be set before setupTimer, because setupTimer immediately calls
            // updateProgress, which divides by it.
            totalMillis = TimeUnit.SECONDS.toMillis(DURATION_SECONDS.toLong())
            setupTimer(DURATION_SECONDS.toLong())
        }

        // Users who have used their trial see the cheapest subscription price; all others see the
        // active subscription's trial offer.
        val userState = user.state
        if (userState != null && userState.trialUsed) {
            binding?.subsTitleLabel?.setText(R.string.audiobooks_subscription)
            val subsSkus = inAppHelper.subscriptions
            if (subsSkus.isEmpty()) {
                binding?.subsPriceLabel?.visibility = View.INVISIBLE
            } else {
                var skuToShow: String? = null
                var priceToShow = Double.Companion.MAX_VALUE
                // Finds the lowest-priced subscription, skipping the one-day one; if every entry
                // is skipped, priceToShow stays at MAX_VALUE and the label is hidden below.
                for (sku in subsSkus) {
                    if (sku == inAppHelper.findOneDaySubscription()) continue
                    val price = inAppHelper.getPriceValueForSku(sku.productId, "subs")
                    if (price < priceToShow) {
                        skuToShow = sku.productId
                        priceToShow = price
                    }
                }
                if (priceToShow < Double.Companion.MAX_VALUE) {
                    val priceToShowStr = inAppHelper.getPriceForSku(skuToShow!!, "subs")
                    val priceStrToShow = String.format(
                        Locale.getDefault(), "%s %s", getString(R.string.price_from), priceToShowStr
                    )
                    binding?.subsPriceLabel?.text = priceStrToShow
                } else {
                    binding?.subsPriceLabel?.visibility = View.INVISIBLE
                }
            }
        } else {
            binding?.subsTitleLabel?.setText(R.string.audiobooks_trial)
            val sub = inAppHelper.findActiveSubscription()
            if (sub != null) {
                val numDays = sub.period
                val priceToShowStr = inAppHelper.getPriceForSku(sub.productId, "subs")
                var pricePerPeriod: String? = null
                if (!priceToShowStr.isNullOrEmpty() && numDays > 0) {
                    val periodStr: String?
                    if (numDays >= 360) {
                        periodStr = resources.getQuantityString(R.plurals.years, 1)
                    } else {
                        val monthsCount = numDays / 30
                        val weeksCount = numDays / 7
                        periodStr = if (monthsCount >= 1) {
                            resources.getQuantityString(R.plurals.months, monthsCount, monthsCount)
                        } else if (weeksCount >= 1) {
                            if (weeksCount == 1) {
                                getString(R.string.per_week)
                            } else {
                                resources.getQuantityString(R.plurals.weeks, weeksCount, weeksCount)
                            }
                        } else {
                            resources.getQuantityString(R.plurals.days, numDays, numDays)
                        }
                    }
                    pricePerPeriod = getString(R.string.try_format_price, priceToShowStr, periodStr)
                }

                val daysFormatStr = resources.getQuantityString(R.plurals.days, sub.trialPeriod)
                // The trial day count is formatted into the plural pattern with the US locale.
                val buttonDaysStr =
                    String.format(Locale.US, daysFormatStr, sub.trialPeriod)

                val buttonText = getString(R.string.button_activate_with_trial, buttonDaysStr)

                // If no price per period could be built, the third line of the text is left empty.
                val includedPeriod: CharSequence = if (pricePerPeriod.isNullOrEmpty()) "" else pricePerPeriod
                val subsDetails = String.format(
                    Locale.getDefault(), "%s %s\n%s", getString(R.string.first_free_days), buttonText, includedPeriod
                )
                binding?.subsPriceLabel?.text = subsDetails
            } else {
                binding?.subsPriceLabel?.visibility = View.INVISIBLE
            }
        }
        // The listener hears onAdReady only after the views and offer text are filled in.
        listener?.onAdReady()

        val context = context
        if (context != null) {
            val instance = LocalBroadcastManager.getInstance(context)
            // These receivers are paired with unregisterListeners in onDismiss; a started purchase
            // closes the ad and a cancelled one resumes it.
            instance.registerReceiver(mPurchaseCancelledReceiver, IntentFilter("purchase_cancelled"))
            instance.registerReceiver(mPurchaseStartedReceiver, IntentFilter("purchase_started"))
        }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onCompletion(mp: MediaPlayer) {
        completeAds()
    }

    private fun pauseAds() {
        try {
            // MediaPlayer throws IllegalStateException when it is called in a state that does not
            // allow the call, so such errors are swallowed here.
            if (mediaPlayer != null && mediaPlayer!!.isPlaying) mediaPlayer!!.pause()
        } catch (ignored: IllegalStateException) {
        }

        // The timer is cancelled and dropped; resumeAds builds a new one from millisLeft.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    private fun resumeAds() {
        try {
            if (mediaPlayer != null && !mediaPlayer!!.isPlaying) mediaPlayer!!.start()
        } catch (ignored: IllegalStateException) {
        }
        // The remaining time is cut to whole seconds, so 8750 ms left restarts an 8000 ms
        // countdown.
        setupTimer(TimeUnit.MILLISECONDS.toSeconds(millisLeft))
    }

    /**
     * The ad is paused before the purchase dialog opens, so the countdown does not run while the
     * user reads the offer.
     */
    private fun onAdsClick(source: String) {
        pauseAds()
        listener?.onAdClicked()
        showPurchaseDialog(source)
    }

    /**
     * Any running timer is cancelled first, so at most one countdown drives the views at a time.
     */
    private fun setupTimer(durationSeconds: Long) {
        val durationMillis = TimeUnit.SECONDS.toMillis(durationSeconds)
        // Updating right away sets the bar and label before the first tick; a duration of 6
        // seconds or less grants the reward immediately.
        updateProgress(durationMillis)
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        countDownTimer = ProgressCountDownTimer(durationMillis, this)
        countDownTimer!!.start()
    }

    internal fun updateProgress(millisUntilFinished: Long) {
        // Elapsed share of totalMillis, e.g. 9000 ms left of 15000 gives 6000 / 15000 * 100 = 40.
        val percents = ((totalMillis - millisUntilFinished).toFloat() / totalMillis * 100).toInt()
        binding?.progressBar?.progress = percents

        // Seconds are truncated, so 6999 ms counts as 6 and passes the threshold; at 9000 ms the
        // label shows 9 - 6 = 3.
        val secondsLeft = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished).toInt()
        if (secondsLeft <= CLOSE_BUTTON_APPEARANCE_THRESHOLD_SECONDS) {
            binding?.adsRewardTimeoutLabel?.visibility = View.INVISIBLE
            receiveReward()
        } else {
            binding?.adsRewardTimeoutLabel?.text =
                getString(R.string.ads_reward_timeout_format, secondsLeft - CLOSE_BUTTON_APPEARANCE_THRESHOLD_SECONDS)
        }
    }

    /**
     * The receivers are removed before the listener's onAdShown callback and the base dismissal
     * run.
     */
    override fun onDismiss(dialog: DialogInterface) {
        unregisterListeners()
        listener?.onAdShown()
        super.onDismiss(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putAll(createArguments(resourceId, isVideo, book))
    }

    /**
     * Reached when the video completes or the timer finishes; it makes the dialog cancelable and
     * hides the progress bar.
     */
    internal fun completeAds() {
        isCancelable = true
        binding?.progressBar?.visibility = View.INVISIBLE
        listener?.onAdDismissed()
    }

    /**
     * The flag makes the listener's onAdFailed callback fire at most once, even though every later
     * tick passes the threshold again.
     */
    private fun receiveReward() {
        if (!rewardReceived) {
            rewardReceived = true
            listener?.onAdFailed()
        }
    }

    /**
     * Stops video and timer before dismissing, so no tick or completion callback runs against a
     * dismissed dialog.
     */
    private fun close() {
        binding?.videoView?.stopPlayback()
        countDownTimer?.cancel()
        dismiss()
    }

    private fun requestDismiss() {
        if (rewardReceived) {
            close()
        } else {
            // With no current activity, nothing happens and the ad keeps playing.
            val currentActivity = MireliaApplication.getCurrentActivity() ?: return
            pauseAds()
            val dialog = AlertDialog.Builder(currentActivity).apply {
                setTitle(R.string.ads_not_finished_title)
                setMessage(R.string.ads_not_finished_message)
                setCancelable(false)
                // Resume restarts the paused ad from millisLeft, and Skip closes the ad without a
                // reward.
                setPositiveButton(R.string.resume) { _, _ -> resumeAds() }
                setNegativeButton(R.string.skip) { _, _ -> close() }
            }
            dialog.show()
        }
    }

    private fun showPurchaseDialog(source: String) {
        if (MireliaApplication.getCurrentActivity() != null) {
            var purchaseDialog =
                purchaseDialogsHelper.createPurchaseDialog(
                    PurchaseDialogsHelper.PurchaseType.PLAY_BUTTON,
                    source,
                    user,
                    inAppHelper.findOneDaySubscription() != null,
                    book,
                    null
                )
            if (purchaseDialog != null) {
                // The purchase dialog is shown through the child fragment manager, so it is nested
                // inside this dialog's fragment.
                purchaseDialog.show(childFragmentManager, purchaseDialog.fragmentTag)
            }
        }
    }

    private fun unregisterListeners() {
        val context = context
        if (context != null) {
            val instance = LocalBroadcastManager.getInstance(context)
            instance.unregisterReceiver(mPurchaseCancelledReceiver)
            instance.unregisterReceiver(mPurchaseStartedReceiver)
        }
    }

    private val mPurchaseStartedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            close()
        }
    }

    private val mPurchaseCancelledReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            resumeAds()
        }
    }

    /**
     * Ticks every 100 ms and writes millisLeft straight into the owning dialog.
     */
    private class ProgressCountDownTimer(private val millis: Long, private val dialog: CustomRewardedAdsDialog) :
        CountDownTimer(millis, 100L) {

        /**
         * Runs when the countdown expires; it redraws with the timer's original length, then
         * completes the ad.
         */
        override fun onFinish() {
            dialog.updateProgress(millis)
            dialog.completeAds()
        }

        // Update progress bar every 100ms
        override fun onTick(millisUntilFinished: Long) {
            dialog.millisLeft = millisUntilFinished
            dialog.updateProgress(millisUntilFinished)
        }
    }
}
