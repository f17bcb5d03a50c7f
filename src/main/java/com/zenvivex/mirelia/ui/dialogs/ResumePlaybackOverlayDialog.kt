/*
 * Shows an overlay that counts down seven seconds and then resumes the current book, while
 * offering "continue now" or "watch an ad" buttons. onCreateView labels the play button by product
 * type, fills the free-minutes text and starts a CountDownTimer whose ticks fill a 0–100 progress
 * bar. Timer completion and both buttons all lead into the private dismiss(shouldPlay, showAd).
 * That method closes the dialog, then either sends "player.play" to PlayerService for audiobooks
 * or requests a rewarded ad whose completion may open a fresh copy of this dialog.
 */
package com.zenvivex.mirelia.ui.dialogs

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import com.zenvivex.mirelia.MireliaApplication
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.DialogResumePlaybackOverlayBinding
import com.zenvivex.mirelia.infrastructure.ads.AdsManager
import com.zenvivex.mirelia.infrastructure.player.PlayerService
import com.zenvivex.mirelia.infrastructure.utils.AddFreeTimeButtonCounterHelper
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import dagger.hilt.android.AndroidEntryPoint
import mybooks.CurrentBookHelper
import javax.inject.Inject

@AndroidEntryPoint
class ResumePlaybackOverlayDialog : Hilt_ResumePlaybackOverlayDialog() {
    private var binding: DialogResumePlaybackOverlayBinding? = null
    private var mCountDownTimer: CountDownTimer? = null
    var rewardedAdsType: AdsManager.RewardedAdType? = null
    /**
     * Starts true and is cleared by cancel, dismiss or state saving; once false, dismiss() no
     * longer closes the dialog but still runs its play or ad branch.
     */
    private var mAllowDismiss: Boolean = true

    @Inject
    lateinit var adsManager: AdsManager

    @Inject
    lateinit var addFreeTimeButtonCounterHelper: AddFreeTimeButtonCounterHelper

    @Inject
    lateinit var currentBookHelper: CurrentBookHelper

    @Inject
    lateinit var trackingUtils: TrackingUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val theme = R.style.WatchAdsDialog
        setStyle(STYLE_NO_TITLE, theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DialogResumePlaybackOverlayBinding.inflate(layoutInflater)

        val currentBook =
            currentBookHelper.getCurrentBook(requireContext())

        if (currentBook?.productType == ContentType.EBOOKS) {
            binding?.playButton?.setText(R.string.continue_reading)
        } else {
            binding?.playButton?.setText(R.string.continue_listening)
        }

        // Adds ten minutes (600 s) before integer division, so 1200 seconds left shows (1200 +
        // 600) / 60 = 30 minutes, and 90 seconds shows 690 / 60 = 11.
        val dailyFreeMinutes = (adsManager.freeSecondsLeft() + 600) / 60
        binding?.removeAdsLabel?.text = HtmlCompat.fromHtml(
            getString(
                R.string.to_remove_ads_for,
                resources.getQuantityString(R.plurals.minutes, dailyFreeMinutes, dailyFreeMinutes),
            ),
            HtmlCompat.FROM_HTML_MODE_LEGACY,
        )

        binding?.playbackStartProgress?.setProgress(0)
        binding?.progressBarContainer?.clipToOutline = true

        // Runs for 7000 ms with a tick every 100 ms, so the bar advances in roughly 1.4 percent
        // steps.
        mCountDownTimer = object : CountDownTimer((PLAYBACK_START_TIMEOUT_MS), 100) {
            override fun onTick(millisUntilFinished: Long) {
                // Elapsed share of the timeout as a percent: with 4900 ms left, (7000 - 4900) *
                // 100 / 7000 = 30.
                val seconds = (PLAYBACK_START_TIMEOUT_MS - millisUntilFinished) * 100f / PLAYBACK_START_TIMEOUT_MS
                binding?.playbackStartProgress?.progress = seconds.toInt()
            }

            override fun onFinish() {
                // Letting the countdown run out is handled the same as tapping the play button.
                dismiss(shouldPlay = true, showAd = false)
            }
        }
        binding?.playButton?.setOnClickListener {
            // Cancelling first stops onFinish from firing a second dismiss after the user has
            // already chosen.
            cancelTimer()
            dismiss(shouldPlay = true, showAd = false)
        }
        binding?.watchAdsButton?.setOnClickListener {
            cancelTimer()
            dismiss(shouldPlay = false, showAd = true)
        }

        mCountDownTimer?.start()

        // Safe to force here because binding was assigned at the top of this method.
        return binding!!.root
    }

    override fun onDestroy() {
        // Stops pending ticks before the binding is released, so onTick does not write to a view
        // that is gone.
        cancelTimer()
        binding = null
        super.onDestroy()
    }

    private fun cancelTimer() {
        mCountDownTimer?.cancel()
        mCountDownTimer = null
    }

    override fun onCancel(dialog: DialogInterface) {
        mAllowDismiss = false
        cancelTimer()
        super.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        mAllowDismiss = false
        cancelTimer()
        super.onDismiss(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // After state is saved the dialog should not be closed again from a late timer or click,
        // so the flag is cleared here as well.
        mAllowDismiss = false
        super.onSaveInstanceState(outState)
    }

    private fun dismiss(
        shouldPlay: Boolean,
        showAd: Boolean,
    ) {
        // Closes only once and only while the host activity is still alive; the branches below run
        // either way.
        if (mAllowDismiss && activity?.isFinishing == false) {
            this.dismissAllowingStateLoss()
        }

        if (shouldPlay) {
            val book =
                currentBookHelper.getCurrentBook(requireContext())

            // Ebooks fall through here: the overlay just closes and nothing is started.
            if (book?.productType == ContentType.AUDIOBOOKS) {
                startPlayback()
            }
        } else if (showAd) {
            adsManager.requestRewardedAd(
                rewardedAdsType ?: AdsManager.RewardedAdType.PLAYER,
                object : AdsManager.RewardedCallbacks {
                    override fun onRewardFinished() {
                        // sharedCounter is shared across instances: from 0, six rewards each
                        // reopen the overlay and increment it, and the seventh resets it to 0
                        // without reopening.
                        if (AdsManager.sharedCounter < 6) {
                            val activity = MireliaApplication.getCurrentActivity() ?: return
                            AdsManager.sharedCounter++

                            val dialog = ResumePlaybackOverlayDialog()
                            // The new instance gets the same ad type, falling back to PLAYER in
                            // requestRewardedAd if still null.
                            dialog.rewardedAdsType = rewardedAdsType
                            dialog.adsManager = adsManager
                            // Any failure to show, such as after the activity saved its state, is
                            // swallowed and the chain simply stops.
                            try {
                                dialog.show(activity.supportFragmentManager, TAG)
                            } catch (_: Throwable) {
                                // ignore
                            }
                        } else {
                            AdsManager.sharedCounter = 0
                        }
                    }
                },
            )

            val counter = addFreeTimeButtonCounterHelper.getCounter()
            addFreeTimeButtonCounterHelper.saveCounter(counter)
        }
    }

    private fun startPlayback() {
        // Returns silently when the fragment is already detached from its context.
        val context = context ?: return

        val book =
            currentBookHelper.getCurrentBook(context) ?: return

        val intent = Intent(context, PlayerService::class.java)
        intent.action = "player.play"
        // The service receives the book serialized with toJson2 under the "book" extra.
        intent.putExtra("book", book.toJson2())

        context.startService(intent)
    }

    companion object {
        @JvmField
        val TAG: String = ResumePlaybackOverlayDialog::class.java.simpleName
        private const val PLAYBACK_START_TIMEOUT_MS: Long = 7000
    }
}
