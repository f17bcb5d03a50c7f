/*
 * Displays the playback screen for one book and drives a separate playback service by sending
 * "player.command" local broadcasts for play, seek, skip, chapter and speed changes. The book must
 * be set, either by newInstance or from saved state in onCreate, before anything else runs. The
 * view model is built from that book, and its flows are collected only while the fragment is
 * resumed. Timer, download and chapters actions are gated on user.isLocked or a purchase. When
 * neither holds, a banner ad and a free-time counter with a one-time info bubble are shown
 * instead. Receivers registered in onResume and removed in onPause refresh that state when
 * profile, free-time or timer broadcasts arrive.
 */
package com.zenvivex.mirelia.ui.player

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.DialogBookmarkBinding
import com.zenvivex.mirelia.databinding.FragmentPlayerBinding
import com.zenvivex.mirelia.infrastructure.ads.AdProviderSelector
import com.zenvivex.mirelia.infrastructure.ads.AdsManager
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.downloads.DownloadManager
import com.zenvivex.mirelia.infrastructure.player.PlayerService
import com.zenvivex.mirelia.infrastructure.utils.AddFreeTimeButtonCounterHelper
import com.zenvivex.mirelia.infrastructure.utils.ConfigHelper
import com.zenvivex.mirelia.infrastructure.utils.PlayButtonCounterHelper
import com.zenvivex.mirelia.infrastructure.utils.FirebaseHelper
import com.zenvivex.mirelia.infrastructure.utils.ImageFinder
import com.zenvivex.mirelia.infrastructure.utils.InAppHelper
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.PromoManager
import com.zenvivex.mirelia.infrastructure.utils.PurchaseDialogsHelper
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.zenvivex.mirelia.shared.ImageType
import com.zenvivex.mirelia.ui.MainActivity
import com.zenvivex.mirelia.ui.dialogs.PurchaseDialog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.squareup.picasso.Picasso
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import app.di.PlayerViewModelFactory
import dagger.hilt.android.AndroidEntryPoint
import api.model.Book
import api.model.ChaptersResponse
import api.model.User
import network.NetworkHelper
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import app.bookmarks.BooksManager
import mybooks.CurrentBookHelper
import time.Clock

@AndroidEntryPoint
class PlayerFragment : Hilt_PlayerFragment() {

    /**
     * Set by newInstance or restored in onCreate, and read with !! almost everywhere, so no method
     * may run before onCreate has filled it.
     */
    internal var mBook: Book? = null

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch of the seekbar; internal so
     * other code in the module can tell a user drag from playback updates.
     */
    internal var isSeeking = false
    /**
     * When true, the ad views are never built, setupPlayer does nothing, onResume skips the
     * features and ads refresh, and updateFeaturesVisibility always treats the book as not
     * purchased.
     */
    var isTest = false
    /**
     * True from showAdsTimer until the bubble is tapped or its delayed runnable fires; while true,
     * closeFreeTimeBubble returns early, so every caller that wants the bubble closed clears this
     * flag first.
     */
    private var showingBubble = false
    /**
     * Only newInstance sets this; setupPlayer passes it to startPlaying as the play flag, and
     * onSaveInstanceState writes it out.
     */
    private var shouldStartPlaybackOnCreate = false
    /**
     * Passed as the current chapter to TimerActivity and ContentsActivity; this class only reads
     * it.
     */
    internal var currentChapterIndex = 0
    /**
     * Supplies the timestamp stored with play progress when a seek happens while the service is
     * not playing.
     */
    var clock: Clock = Clock.Factory.create()

    /**
     * setupAdContainer creates at most one of these two views, depending on the selected provider;
     * updateFeaturesVisibility later loads whichever one exists.
     */
    private var yandexAdView: BannerAdView? = null
    private var admobAdView: AdView? = null

    /**
     * Created anew in showAdsTimer; the runnable is kept so closeFreeTimeBubble can cancel a
     * pending automatic close.
     */
    private var bubbleAnimationHandler: Handler? = null
    private var closeBubbleRunnable: Runnable? = null

    @Inject
    lateinit var viewModelFactory: PlayerViewModelFactory

    @Inject
    lateinit var adsManager: AdsManager

    @Inject
    lateinit var counterHelper: PlayButtonCounterHelper

    @Inject
    lateinit var addFreeTimeButtonCounterHelper: AddFreeTimeButtonCounterHelper

    @Inject
    lateinit var trackingUtils: TrackingUtils

    @Inject
    lateinit var router: Router

    @Inject
    lateinit var adsProvidersManager: AdProviderSelector

    @Inject
    lateinit var purchaseDialogsHelper: PurchaseDialogsHelper

    @Inject
    lateinit var networkHelper: NetworkHelper

    @Inject
    lateinit var firebaseHelper: FirebaseHelper

    @Inject
    lateinit var inAppHelper: InAppHelper

    @Inject
    lateinit var user: User

    @Inject
    lateinit var apiInterface: ApiInterface

    @Inject
    lateinit var booksManager: BooksManager

    @Inject
    lateinit var prefUtils: PrefUtils

    @Inject
    lateinit var currentBookHelper: CurrentBookHelper

    @Inject
    lateinit var configHelper: ConfigHelper

    @Inject
    lateinit var promoManager: PromoManager

    /**
     * Assigned in onCreateView and cleared in onDestroy; most access goes through binding?. so
     * late callbacks do nothing, but the bookmark, speed popup and cover code use !! and need a
     * live view.
     */
    var binding: FragmentPlayerBinding? = null
        private set

    /**
     * Lazily created on first access with mBook!!, so the first read must come after onCreate has
     * set the book.
     */
    internal val viewModel: PlayerViewModel by viewModels {
        PlayerViewModel.Factory(viewModelFactory, mBook!!)
    }

    /**
     * Returns true when user.isLocked or the book is purchased; otherwise it opens a purchase
     * dialog of type DOWNLOAD_BUTTON labelled with s and returns false, so callers only need to
     * stop.
     */
    private fun allFeaturesEnabled(s: String): Boolean {
        return if (user.isLocked || mBook!!.isPurchased())
            true
        else {
            showPurchaseDialog(s, PurchaseDialogsHelper.PurchaseType.DOWNLOAD_BUTTON)
            false
        }
    }

    /**
     * Both steps read the current free seconds and user state, so a single broadcast refreshes the
     * gating, the bubble and the countdown label together.
     */
    private fun freeSecondsChanged() {
        updateFeaturesVisibility()
        updateAdsView()
    }

    // refreshes features and ads state when the profile or the free seconds change
    private val freeSecondsChangedReceiver = object : BroadcastReceiver() {
        // Registered in onResume for the "user.profile_updated" and "fsc" actions and removed in
        // onPause, so it fires only while the fragment is resumed.
        override fun onReceive(context: Context, intent: Intent) {
            freeSecondsChanged()
        }
    }

    private val timerBroadcastReceiver = object : BroadcastReceiver() {
        // The value is read from PlayerService rather than from the intent extras; the broadcast
        // only signals that it changed.
        override fun onReceive(context: Context, intent: Intent) {
            setNextTimerTimestamp(PlayerService.getTimerTimestamp())
        }
    }

    /**
     * Thin wrapper that keeps the receiver and onResume on the same update path.
     */
    private fun setNextTimerTimestamp(nextTimerTimestampMillis: Long) {
        updateTimerButton(nextTimerTimestampMillis)
    }

    /**
     * Fades the bubble to transparent and shrinks it to 40 percent over 400 ms, then sets it GONE.
     * It does nothing while showingBubble is true, after the binding is cleared, or when the
     * bubble is not visible. It is synchronized with showAdsTimer on this fragment.
     */
    @Synchronized
    private fun closeFreeTimeBubble() {
        if (showingBubble) {
            return
        }
        val freeTimeBubbleContainer = binding?.freeTimeBubble?.freeTimeBubbleContainer ?: return
        if (freeTimeBubbleContainer.visibility != View.VISIBLE) {
            return
        }
        freeTimeBubbleContainer.animate()
            .alpha(0f)
            .scaleX(0.4f)
            .scaleY(0.4f)
            .setDuration(400)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    freeTimeBubbleContainer.visibility = View.GONE
                }
            })
        // Drops the pending 10-second auto-close so it cannot fire again after a manual close.
        if (closeBubbleRunnable != null) {
            bubbleAnimationHandler?.removeCallbacks(closeBubbleRunnable!!)
        }
        closeBubbleRunnable = null
    }

    /**
     * Handles the add-time button: it closes the bubble, requires a connection and compares the
     * free seconds left with 7200.
     */
    private fun onFreeMinutesClick() {
        closeFreeTimeBubble()
        if (!networkHelper.isOnline(true)) {
            return
        }
        // With less than 7200 free seconds left, playback is paused and the user is sent to a
        // purchase offer or a rewarded ad; otherwise only a toast is shown.
        if (adsManager.freeSecondsLeft() < 7200) {
            // pause playback before offering more free time
            val i = Intent("player.command")
            i.putExtra("player.command", "player.force_pause")
            LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(i)
            // Dismissing the dialog and finishing a purchase both continue to a rewarded ad, so
            // every branch below ends in showRewardedAd.
            val listener: PurchaseDialog.Listener = object : PurchaseDialog.Listener {
                // Needs a MainActivity host; it shows that activity's ads loading layout and hands
                // the same layout to HideViewAdListener for the PLAYER rewarded request.
                private fun showRewardedAd() {
                    val mainActivity = this@PlayerFragment.activity as? MainActivity ?: return
                    val loadingLayout = mainActivity.adsLoadingLayout
                    loadingLayout?.visibility = View.VISIBLE
                    adsManager.requestRewardedAd(
                        AdsManager.RewardedAdType.PLAYER,
                        HideViewAdListener(loadingLayout)
                    )
                }
                override fun onDismissRequested() {
                    showRewardedAd()
                }

                override fun onPurchaseFinished() {
                    showRewardedAd()
                }
            }
            // When the user still needs a purchase sync, the dialog is skipped and the rewarded ad
            // is requested straight away.
            if (user.needsPurchaseSync) {
                listener.onPurchaseFinished()
                return
            }
            // The dialog type is HOUR_LISTENED once purchaseDialogsHelper reports an hour
            // listened, and REWARDED_ADS before that.
            val source = if (purchaseDialogsHelper.hasListenedAnHour())
                PurchaseDialogsHelper.PurchaseType.HOUR_LISTENED
            else PurchaseDialogsHelper.PurchaseType.REWARDED_ADS
            val purchaseDialog = purchaseDialogsHelper.createPurchaseDialog(
                source,
                "Free minutes button",
                user,
                inAppHelper.findOneDaySubscription() != null,
                mBook,
                listener
            )
            // A null dialog, or an IllegalStateException thrown by show, falls back to the
            // rewarded ad, so the click is never left without a result.
            if (purchaseDialog != null) {
                try {
                    purchaseDialog.show(childFragmentManager, purchaseDialog.fragmentTag)
                } catch (ex: IllegalStateException) {
                    listener.onPurchaseFinished()
                }
            } else {
                listener.onPurchaseFinished()
            }
        } else {
            // TimeUnit turns 7200 seconds into 120 minutes, and that number fills the
            // still_have_unused_seconds string.
            val minutes = TimeUnit.SECONDS.toMinutes(7200L).toInt()
            Toast.makeText(
                activity,
                getString(R.string.still_have_unused_seconds, minutes),
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    /**
     * Gated by allFeaturesEnabled. The chapters JSON is added only after chapters have loaded, and
     * position, book duration and saved speed let TimerActivity work on its own.
     */
    private fun openTimerActivity() {
        if (!allFeaturesEnabled("Timer button click")) {
            return
        }
        val activity = activity ?: return
        val intent = Intent(activity, TimerActivity::class.java).apply {
            putExtra("chapter_index", currentChapterIndex)

            val chapters = viewModel.chapters
            if (chapters != null) {
                putExtra("chapters", chapters.toJson())
            }

            putExtra("position", viewModel.currentPosition)
            putExtra("duration", mBook!!.getDuration())
            putExtra("speed", prefUtils.speed)
        }

        startActivity(intent)
    }

    private fun onBackPressedClick() {
        parentFragmentManager.popBackStack()
    }

    /**
     * The purchase dialog appears when the book is not purchased, user.isLocked is false, and
     * either the config is not loaded yet or shouldRequestRemote is false. In every other case
     * ContentsActivity opens with the current index, the chapters if loaded and the book JSON.
     */
    private fun onChaptersClick() {
        if (!mBook!!.isPurchased() && !user.isLocked
            && (!configHelper.configured || !user.shouldRequestRemote)
        ) {
            showPurchaseDialog("Chapters button", PurchaseDialogsHelper.PurchaseType.DOWNLOAD_BUTTON)
        } else {
            val intent = Intent(activity, ContentsActivity::class.java)
            intent.putExtra("currentChapterIndex", currentChapterIndex)
            val contents = viewModel.chapters?.toJson()
            if (contents != null) {
                intent.putExtra("contents", contents)
            }
            intent.putExtra("book", mBook!!.toJson2())
            startActivity(intent)
        }
    }

    /**
     * Sends "player.play" to the service on every tap and passes the counter value back to
     * saveCounter; any change to the count happens inside those helper methods.
     */
    private fun onPlayToggleClick() {
        startService()
        counterHelper.saveCounter(counterHelper.getCounter())
    }

    private fun onBookmarkClick(view: View) {
        val builder = AlertDialog.Builder(view.context)
        val dialogBinding = DialogBookmarkBinding.inflate(LayoutInflater.from(view.context))
        // The position is read when the dialog opens, so the bookmark keeps that moment even if
        // playback moves on while the user types.
        val progress = binding!!.progressSeekbar.progress
        builder.setTitle(R.string.add_bookmark)
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.save) { _: DialogInterface?, _: Int ->
                val bookmarkName = dialogBinding.bookmarkNameField.text.toString().trim { it <= ' ' }
                viewModel.addBookmark(if (bookmarkName.isEmpty()) "* * *" else bookmarkName, progress.toDouble())
                Toast.makeText(view.context, R.string.bookmark_added, Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Does nothing unless the book is set and the host is a MainActivity.
     */
    private fun onCoverClick() {
        val book = mBook ?: return
        val mainActivity = activity as? MainActivity ?: return
        router.openBook(book, false, mainActivity, false)
    }

    /**
     * Saves the speed, relabels the button and broadcasts "player.speed" to the service. The label
     * depends on the fractional part: 1.5 gives 0.5 and uses player_speed_fract_1, 1.25 uses
     * player_speed_fract_2, and 2.0 has fraction 0 and uses player_speed_fract_0.
     */
    private fun setSpeed(speed: Float) {
        val activity = activity ?: return
        // update speed in settings
        prefUtils.speed = speed

        // choose the label format by the fractional part of the speed
        val fraction = speed - speed.toInt()

        val stringId = when {
            fraction > 0 -> when (fraction) {
                0.5f -> {
                    R.string.player_speed_fract_1
                }
                else -> {
                    R.string.player_speed_fract_2
                }
            }

            else -> {
                R.string.player_speed_fract_0
            }
        }

        // The binding may already be gone, in which case only the preference and the service are
        // updated.
        binding?.speedButton?.text = getString(stringId, speed)
        // notify service about the change
        val intent = Intent("player.command")
        intent.putExtra("player.command", "player.speed")
        intent.putExtra("speed", speed)
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
    }

    /**
     * Reads a typed speed. Text that does not parse keeps the saved speed; 0 and anything above 5
     * are replaced by the saved speed with a toast. The result always goes through setSpeed, so
     * even an unchanged value is broadcast again.
     */
    private fun showSpeedInputDialog() {
        val activity = activity ?: return
        val builder = AlertDialog.Builder(activity)
            builder.setTitle(R.string.set_playback_speed)
            val inflater = layoutInflater
            @SuppressLint("InflateParams") val dialogLayout = inflater.inflate(R.layout.dialog_speed, null)
            val speedValueEditText = dialogLayout.findViewById<EditText>(R.id.speed_value)
            builder.setView(dialogLayout)
            builder.setPositiveButton(
                R.string.save
            ) { _: DialogInterface?, _: Int ->
                var speed = prefUtils.speed
                try {
                    speed = speedValueEditText.text.toString().toFloat()
                } catch (ex: NumberFormatException) {
                }

                if (speed == 0f) {
                    speed = prefUtils.speed
                    Toast.makeText(
                        this@PlayerFragment.activity,
                        getString(R.string.speed_cant_be_zero),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // For example, typing "7" reverts to the saved speed and shows the max_speed_value
                // toast.
                if (speed > 5) {
                    speed = prefUtils.speed
                    Toast.makeText(
                        this@PlayerFragment.activity,
                        getString(R.string.max_speed_value),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                setSpeed(speed)
            }
            builder.setNegativeButton(R.string.cancel, null)
            builder.show()
    }

    /**
     * Builds six entries whose item ids are the indexes 0 to 5, giving 0.75, 1.0, 1.25, 1.5, 1.75
     * and 2.0 through speedForIndex. This lets the click handler map an id straight back to a
     * speed.
     */
    private fun showSpeedSelectionPopup() {
        val activity = activity ?: return
        val popupMenu = PopupMenu(activity, binding!!.speedButton)
        val menu = popupMenu.menu

        for (i in 0..5) {
            val speed = speedForIndex(i)
            val fraction = speed - speed.toInt()
            val title = getString(
                when {
                    fraction > 0 -> {
                        when (fraction) {
                            0.5f -> R.string.player_speed_fract_1
                            else -> R.string.player_speed_fract_2
                        }
                    }
                    else -> R.string.player_speed_fract_0
                },
                speed
            )

            menu.add(0, i, i, title)
        }

        // Id 13 lies outside 0..5, so it can never collide with a preset speed and sends the user
        // to the typed-speed dialog.
        menu.add(0, 13, 13, R.string.custom)

        popupMenu.setOnMenuItemClickListener { item ->
            if (item.itemId == 13) {
                showSpeedInputDialog()
            } else {
                setSpeed(speedForIndex(item.itemId))
            }
            // Returning true marks the click as handled by this listener.
            true
        }

        popupMenu.show()
    }

    /**
     * Both listeners return true whatever the root view does with the event, so touches and hovers
     * never fall through to views under this fragment.
     */
    private fun setupTouchInterceptor() {
        // consume touch and hover events so they don't reach views behind the fragment
        requireView().setOnTouchListener { v: View, event: MotionEvent ->
            v.onTouchEvent(event)
            true
        }
        requireView().setOnHoverListener { v: View, event: MotionEvent ->
            v.onHoverEvent(event)
            true
        }
    }

    /**
     * Creates the banner view for the selected provider and adds it to adContainer without loading
     * it; updateFeaturesVisibility decides whether to load it. The AdMob view gets no size here
     * and is sized on its first load.
     */
    private fun setupAdContainer() {
        if (isTest) return
        when (adsProvidersManager.getAdProvider()) {
            AdProviderSelector.AdProvider.ADMOB -> {
                val adView = AdView(requireView().context)
                adView.adUnitId = getString(R.string.player_banner_id)
                admobAdView = adView
                binding?.adContainer?.addView(adView)
                // Only the open and impression events are reported. A click is recorded as a
                // tracking event, as an opened ad with its unit id, and as a banner click.
                val listener = object : AdListener() {
                    override fun onAdLoaded() {
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    }
                    override fun onAdOpened() {
                        trackingUtils.reportAdEvent(
                            TrackingUtils.AdEventType.ADMOB,
                            "Player banner clicked"
                        )
                        adsManager.userOpenedAd(
                            "banner",
                            "admob",
                            admobAdView?.adUnitId
                        )

                        val context = adView.context
                        // The click report is sent only when the view still has a context and an
                        // application context.
                        if (context != null && context.applicationContext != null) {
                            trackingUtils.reportAdmobBannerClick("player")
                        }
                    }

                    override fun onAdClosed() {
                    }

                    override fun onAdImpression() {
                        val context = adView.context
                        if (context != null && context.applicationContext != null) {
                            trackingUtils.reportAdmobBannerShow("player")
                        }
                    }
                }
                adView.adListener = listener
            }

            AdProviderSelector.AdProvider.YANDEX -> {
                val adId = getString(R.string.yandex_player_banner_id)
                val adView = BannerAdView(requireView().context)
                adView.adUnitId = adId
                // Uses the flexible size computed from the activity when one is attached, and the
                // default banner size otherwise.
                adView.setAdSize(
                    activity?.let {
                        Utils.getFlexibleBannerSize(it)
                    } ?: run {
                        Utils.getDefaultBannerSize()
                    }
                )
                adView.setBannerAdEventListener(object :
                    BannerAdEventListener {
                    override fun onAdLoaded() {
                        trackingUtils.reportAdEvent(
                            TrackingUtils.AdEventType.YANDEX,
                            "Player banner loaded"
                        )
                    }

                    override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                        trackingUtils.reportAdEvent(
                            TrackingUtils.AdEventType.YANDEX,
                            "Player banner failed to load",
                            error = adRequestError.code
                        )
                    }

                    override fun onAdClicked() {
                    }
                    // For this provider the click reports are sent from onLeftApplication rather
                    // than onAdClicked, with the same three reports as the AdMob open path.
                    override fun onLeftApplication() {
                        trackingUtils.reportAdEvent(
                            TrackingUtils.AdEventType.YANDEX,
                            "Player banner clicked"
                        )
                        adsManager.userOpenedAd(
                            "banner",
                            "yandex",
                            adId
                        )

                        val context = adView.context
                        if (context != null &&
                            context.applicationContext != null
                        ) {
                            trackingUtils.reportAdmobBannerClick("player")
                        }
                    }

                    override fun onReturnedToApplication() {
                    }

                    override fun onImpression(impressionData: ImpressionData?) {
                    }
                })
                yandexAdView = adView
                binding?.adContainer?.addView(adView)
            }

            else -> {
            }
        }
    }

    /**
     * Wires every control on the screen. Most controls do not change state here directly; they
     * broadcast a "player.command" intent, and the service applies the change.
     */
    private fun setupPlayerUi() {
        binding?.backButton?.setOnClickListener { onBackPressedClick() }

        // confirm free minutes click
        binding?.freeTimeBubble?.freeTimeBubbleContainer?.setOnClickListener {
            // The flag must be cleared first, because closeFreeTimeBubble ignores calls while
            // showingBubble is true.
            showingBubble = false
            closeFreeTimeBubble()
        }

        // set up add more time button click listener
        binding?.adsTimerLayout?.addTimeButton?.setOnClickListener {
            addFreeTimeButtonCounterHelper.saveCounter(addFreeTimeButtonCounterHelper.getCounter())
            onFreeMinutesClick()
        }

        // set chapters button on click listener
        binding?.chaptersButton?.setOnClickListener { _: View -> onChaptersClick() }
        // set up slide to previous/next chapter click listeners
        binding?.previousChapterButton?.setOnClickListener {
            // Chapter moves carry the book JSON along with the command.
            val i = Intent("player.command")
            i.putExtra("player.command", "player.prev_chapter")
            i.putExtra("book", mBook!!.toJson2())
            LocalBroadcastManager.getInstance(it.context).sendBroadcast(i)
        }
        binding?.nextChapterButton?.setOnClickListener {
            val i = Intent("player.command")
            i.putExtra("player.command", "player.next_chapter")
            i.putExtra("book", mBook!!.toJson2())
            LocalBroadcastManager.getInstance(it.context).sendBroadcast(i)
        }

        // set up back/forward buttons onClick listeners
        binding?.backwardButton?.setOnClickListener {
            // Skips go back or forward by 30 seconds.
            val i = Intent("player.command")
            i.putExtra("player.command", "player.skip")
            i.putExtra("seconds", -30L)
            LocalBroadcastManager.getInstance(it.context).sendBroadcast(i)
        }
        binding?.forwardButton?.setOnClickListener {
            val i = Intent("player.command")
            i.putExtra("player.command", "player.skip")
            i.putExtra("seconds", +30L)
            LocalBroadcastManager.getInstance(it.context).sendBroadcast(i)
        }

        // set up speed button click listener
        binding?.speedButton?.setOnClickListener { showSpeedSelectionPopup() }

        // display selected speed on the button
        val speed = prefUtils.speed
        // Uses the same fraction rule as setSpeed to label the saved speed, without notifying the
        // service.
        val fraction = speed - speed.toInt()
        binding?.speedButton?.text = getString(
            when {
                fraction > 0 -> {
                    when (fraction) {
                        0.5f -> R.string.player_speed_fract_1
                        else -> R.string.player_speed_fract_2
                    }
                }
                else -> R.string.player_speed_fract_0
            },
            speed
        )

        binding?.downloadButton?.setOnClickListener {
            onDownloadClick()
        }

        // update seekbar progress and notify service
        binding?.progressSeekbar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // A value of -1 means no drag position is pending. It is reset after each seek, so a
            // touch that never moves the thumb sends nothing.
            private var offset = -1
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Only user drags inside a tracking session preview the time and chapter labels;
                // progress set by updateProgressLabels has fromUser false and is ignored here.
                if (fromUser && isSeeking) {
                    offset = progress
                    updateProgressLabels(mBook!!.getDuration(), offset, false)
                    viewModel.updateCurrentChapterLabel(offset, false)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isSeeking = true
            }

            // Sends the dragged position as seconds, which matches the bar's max being set to the
            // book duration in updateProgressLabels. The labels are updated at once, and when the
            // service is not playing the position is also stored in booksManager with the clock's
            // time.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isSeeking = false
                if (offset >= 0) {
                    val i = Intent("player.command")
                    i.putExtra("player.command", "player.seek")
                    i.putExtra("book", mBook!!.toJson2())
                    i.putExtra("seconds", offset.toLong())
                    LocalBroadcastManager.getInstance(seekBar.context).sendBroadcast(i)
                    updateProgressLabels(mBook!!.getDuration(), offset, false)
                    viewModel.updateCurrentChapterLabel(offset, false)
                    if (!PlayerService.isPlaying()) {
                        booksManager.setPlayProgress(
                            mBook!!.id,
                            offset,
                            clock.currentTimeMillis()
                        )
                    }
                    offset = -1
                }
            }
        })
        // set play/pause button onClick listener
        binding?.playToggleButton?.setOnClickListener { onPlayToggleClick() }

        // set timer button onClick listener
        binding?.timerImageButon?.setOnClickListener { openTimerActivity() }
        // Both timer views open the same activity; updateTimerButton keeps exactly one of them
        // visible.
        binding?.timerButton?.setOnClickListener { openTimerActivity() }

        // set bookmark button onClick listener
        binding?.bookmarkButton?.setOnClickListener { onBookmarkClick(it) }
    }

    /**
     * Shows the locally stored cover first. When online, it then loads the SmallSquare image URL
     * into the same view, which replaces the local one once loaded.
     */
    private fun setupBookCover() {
        val coverFile =
            mBook!!.getCoverFile(
                requireActivity(),
                booksManager,
                prefUtils
            )
        if (coverFile.exists()) {
            Picasso.get().load(coverFile).fit().centerCrop()
                .into(binding!!.coverView)
        }
        if (networkHelper.isOnline(false)) {
            val image = ImageFinder.findByImageType(mBook!!.images, ImageType.SmallSquare)
            if (image != null) {
                Picasso.get().load(image.url).fit().centerCrop()
                    .into(binding!!.coverView)
            }
        }
        binding?.coverView?.setOnClickListener { onCoverClick() }
    }

    /**
     * Skipped in test mode. prepareAccess is true only when the book is not yet accessible to this
     * user, and the download button gets its status and progress from booksManager.
     */
    private fun setupPlayer() {
        if (!isTest) {
            startPlaying(
                shouldStartPlaybackOnCreate,
                !mBook!!.isAccessibleBy(user, configHelper)
            )
            val state = mBook!!.getBookStatus(
                requireView().context,
                booksManager,
                prefUtils
            )
            binding?.downloadButton?.setState(state)
            binding?.downloadButton?.updateProgress(
                booksManager.getDownloadProgress(mBook!!.id)
            )
        }
    }

    /**
     * Does nothing without a book; event must be non-null, or the !! throws.
     */
    fun sendEvent(event: String?, value: Int) {
        val book = mBook ?: return
        trackingUtils.trackLimitedEvent(
            event!!, "player",
            "book_id", book.id, value
        )
    }

    /**
     * Gated by allFeaturesEnabled. The int status from getBookStatus picks the path: 1 starts the
     * download service and shows state 3; 0 and 3 start it and show state 1 with current progress,
     * but only when the book is accessible and a connection exists; other values are ignored.
     */
    private fun onDownloadClick() {
        if (!allFeaturesEnabled("Player download button click")) {
            return
        }
        val context = context ?: return

        val state = mBook!!.getBookStatus(context, booksManager, prefUtils)
        if (state == 1) {
            val i = Intent(activity, DownloadManager::class.java)
            i.action = "dlmgr.download"
            i.putExtra("dlmgr.book", mBook!!.toJson2())
            context.startService(i)
            binding?.downloadButton?.setState(3)
            return
        }
        if (state != 0 && state != 3) {
            return
        }
        // states 0 and 3 need access and a connection before downloading
        if (mBook!!.isAccessibleBy(user, configHelper) && networkHelper.isOnline(true)) {
            // Repeats the access rule of allFeaturesEnabled without opening a dialog.
            if (!user.isLocked && !mBook!!.isPurchased()) {
                return
            }
            val i = Intent(context, DownloadManager::class.java)
            i.action = "dlmgr.download"
            i.putExtra("dlmgr.book", mBook!!.toJson2())
            context.startService(i)
            val progress = booksManager.getDownloadProgress(mBook!!.id)
            binding?.downloadButton?.setState(1)
            binding?.downloadButton?.updateProgress(progress)
        }
    }

    /**
     * When user.isLocked is false, a PLAYER rewarded ad is preloaded first. Other steps may stop
     * the flow to wait for an ad token, load book data or show a subscription dialog, and those
     * paths come back here. Only the final step starts the service.
     */
    private fun startPlaying(play: Boolean, prepareAccess: Boolean) {
        val synced = !user.isLocked
        val purchased = mBook!!.isPurchased()
        val freeChaptersAvailable = mBook!!.isFreePeriodActive()

        if (synced) adsManager.loadRewarded(AdsManager.RewardedAdType.PLAYER, false, true)

        // Free users without a user id and without an active free period need an ad token first.
        // The request shows the loading indicator, and adTokenReceived resumes the flow.
        if (!purchased && synced && !freeChaptersAvailable
            && !user.hasUserId
        ) {
            showAdsLoadingIndicator()
            viewModel.requestAdToken(play, prepareAccess)
            return
        }

        // Loads book data, refreshes gating and calls itself with prepareAccess false, so this
        // branch recurses at most once.
        if (prepareAccess && !mBook!!.isAccessibleBy(user, configHelper)) {
            viewModel.loadBookData()
            updateFeaturesVisibility()
            startPlaying(play, false)
            return
        }

        val mainActivity = activity as MainActivity? ?: return

        // subscription suggestion
        if (firebaseHelper.isSubscriptionSuggestionEnabled()) {
            // Utils.playing is cleared before the dialog is built, so the dialog appears once each
            // time that shared flag is set.
            if (Utils.playing) {
                Utils.playing = false
                val builder = AlertDialog.Builder(mainActivity).create()
                builder.setTitle(getString(R.string.get_full_access_dialog_title))
                builder.setMessage(getString(R.string.get_full_access_dialog_message))
                builder.setCancelable(false)
                // "Start" runs the subscription purchase flow; cancelling that flow shows the
                // promo subscription dialog.
                builder.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    getString(R.string.full_access_start_free_button)
                ) { dialog, _ ->
                    dialog.dismiss()
                    Utils.startSubscriptionPurchaseFlow(
                        user,
                        mainActivity,
                        "Subscription suggestion dialog (player)",
                        adsProvidersManager,
                        inAppHelper,
                        apiInterface
                    ) {
                        Utils.showPromoSubscriptionDialog(
                            "Subscription suggestion dialog (player) (purchase cancellation)",
                            promoManager,
                            mainActivity,
                            prefUtils
                        )
                    }
                }
                builder.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    getString(R.string.not_now)
                ) { dialog, _ ->
                    dialog.dismiss()
                    // "Not now" calls startPlaying again; the flag cleared above lets that call go
                    // past the dialog.
                    startPlaying(play, prepareAccess)
                }
                builder.show()
                return
            }
        }
        // && binds tighter than ||: this returns when play is false, or when this book is already
        // the current one and the service is playing. For example, reopening the book that is
        // playing does not restart it.
        if (!play || mBook == currentBookHelper.getCurrentBook(mainActivity)
            && PlayerService.isPlaying()
        ) {
            return
        }
        startService()
    }

    /**
     * Both the book and an attached activity are required; the whole book travels as JSON in the
     * "player.play" intent.
     */
    private fun startService() {
        val book = mBook ?: return
        val activity = activity ?: return
        val i = Intent(activity, PlayerService::class.java)
        i.action = "player.play"
        i.putExtra("book", book.toJson2())
        activity.startService(i)
    }

    /**
     * Always hides the loading indicator first. On success, its second argument becomes
     * startPlaying's play flag and its third becomes prepareAccess. On failure it builds a
     * three-part toast, if an activity is still attached.
     */
    internal fun adTokenReceived(success: Boolean, totalsListen: Boolean, play: Boolean) {
        hideAdsLoadingIndicator()
        if (success) {
            startPlaying(totalsListen, play)
        } else {
            val activity = activity ?: return
            val message = activity.getString(R.string.failed_to_play_stream_first) +
                ": " +
                activity.getString(R.string.failed_to_get_ad_token) +
                ". " +
                activity.getString(R.string.failed_to_play_stream_last)
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Clears Utils.promoShown alongside the overlay, mirroring showAdsLoadingIndicator.
     */
    private fun hideAdsLoadingIndicator() {
        Utils.promoShown = false
        val loadingLayout = (activity as MainActivity?)?.adsLoadingLayout
        loadingLayout?.visibility = View.GONE
    }

    private fun showAdsLoadingIndicator() {
        Utils.promoShown = true
        val loadingLayout = (activity as MainActivity?)?.adsLoadingLayout
        loadingLayout?.visibility = View.VISIBLE
    }

    /**
     * Chooses the icon and text from the free seconds left. For example, 725 seconds is 12 minutes
     * and uses ic_ads_many; 130 seconds is 2 minutes and uses ic_ads_10; 0 uses ic_ads_0 with
     * ads_right_now; 45 seconds uses ic_ads_2 and shows 45 seconds.
     */
    private fun updateAdsView() {
        val seconds = adsManager.freeSecondsLeft()
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60

        val iconId: Int
        val emojiText: String = if (minutes > 10) {
            iconId = R.drawable.ic_ads_many
            getString(
                R.string.ads_in_format,
                resources.getQuantityString(R.plurals.minutes, minutes, minutes)
            )
        } else if (minutes >= 2) {
            iconId = R.drawable.ic_ads_10
            getString(
                R.string.ads_in_format,
                resources.getQuantityString(R.plurals.minutes, minutes, minutes)
            )
        } else if (minutes == 0 && remainingSeconds == 0) {
            iconId = R.drawable.ic_ads_0
            getString(R.string.ads_right_now)
        } else {
            iconId = R.drawable.ic_ads_2
            getString(
                R.string.ads_in_format,
                resources.getQuantityString(R.plurals.seconds, remainingSeconds, remainingSeconds)
            )
        }
        binding?.adsTimerLayout?.adsTimeLabel?.text = emojiText
        // The add-time button always shows 10 minutes, whatever time remains.
        binding?.adsTimerLayout?.addTimeButton?.text = getString(
            R.string.add_time,
            resources.getQuantityString(R.plurals.minutes, 10, 10)
        )
        binding?.adsTimerLayout?.addTimeButton?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_watch_ads,
            0,
            0,
            0
        )
        binding?.adsTimerLayout?.emojiView?.setImageResource(iconId)
    }

    /**
     * Shows the purchase dialog when the helper returns one; an IllegalStateException from
     * creating or showing it is swallowed, so the click simply does nothing.
     */
    private fun showPurchaseDialog(
        s: String,
        source: PurchaseDialogsHelper.PurchaseType
    ) {
        try {
            val dialog = purchaseDialogsHelper.createPurchaseDialog(
                source,
                s,
                user,
                inAppHelper.findOneDaySubscription() != null,
                mBook
            )
            dialog?.show(childFragmentManager, dialog.fragmentTag)
        } catch (e: IllegalStateException) {
            // do nothing
        }

    }

    /**
     * Always makes the countdown visible. The bubble is shown only when remote config enables it
     * and the preference says it was never shown; in later calls the preference is already set, so
     * the bubble is closed instead.
     */
    @Synchronized
    private fun showAdsTimer() {
        binding?.adsTimerLayout?.adsTimerLayout?.visibility = View.VISIBLE
        if (!firebaseHelper.shouldShowAdsInfoBubble) {
            return
        }
        if (prefUtils.isBubbleShown) {
            closeFreeTimeBubble()
            return
        }
        // Setting the preference before animating means the bubble appears at most once, even if
        // this fragment is destroyed mid-animation.
        showingBubble = true
        prefUtils.isBubbleShown = true
        val freeTimeBubbleContainer: View? =
            binding?.freeTimeBubble?.freeTimeBubbleContainer
        if (freeTimeBubbleContainer != null) {
            freeTimeBubbleContainer.alpha = 0f
            freeTimeBubbleContainer.scaleX = 0.4f
            freeTimeBubbleContainer.scaleY = 0.4f
            freeTimeBubbleContainer.visibility = View.VISIBLE
        }
        // The handler is created before the grow animation starts because the end listener reads
        // it to schedule the close.
        bubbleAnimationHandler = Handler(Looper.getMainLooper())
        freeTimeBubbleContainer?.animate()
            ?.alpha(1f)
            ?.scaleX(1f)
            ?.scaleY(1f)
            ?.setDuration(400)
            ?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    val handler = bubbleAnimationHandler
                    if (handler != null) {
                        // Ten seconds after the bubble grows to full size, this clears the flag
                        // and closes it unless a tap already did.
                        val runnable = Runnable {
                            showingBubble = false
                            closeFreeTimeBubble()
                        }
                        closeBubbleRunnable = runnable
                        handler.postDelayed(
                            runnable,
                            TimeUnit.SECONDS.toMillis(10)
                        )
                    }
                }
            })
    }

    /**
     * Features count as unlocked when user.isLocked, a purchase or an active free period holds,
     * and never in test mode. Locked features are dimmed to half alpha; the ads timer and banner
     * appear only once the config is loaded.
     */
    private fun updateFeaturesVisibility() {
        val subscriptionPurchased = (user.isLocked || mBook!!.isPurchased()
            || mBook!!.isFreePeriodActive()) && !isTest
        if (!subscriptionPurchased && configHelper.configured) {
            showAdsTimer()
        } else {
            // hide bubble
            closeFreeTimeBubble()
            binding?.adsTimerLayout?.adsTimerLayout?.visibility = View.GONE
        }

        val alpha = if (subscriptionPurchased) 1f else 0.5f
        binding?.timerImageButon?.alpha = alpha
        binding?.downloadButton?.alpha = alpha
        if (subscriptionPurchased) {
            binding?.adContainer?.visibility = View.GONE
        } else {
            // Without access, any running sleep timer is cleared in the service and hidden on the
            // button.
            PlayerService.setTimerTimestamp(0)
            updateTimerButton(0)
            if (configHelper.configured) {
                binding?.adContainer?.visibility = View.VISIBLE
                if (isTest) {
                    return
                }
                val admobAdView = admobAdView
                if (admobAdView != null) {
                    // The AdMob banner is sized and loaded only while its size is still null, so
                    // in practice it loads once; the Yandex banner is asked to load on every call
                    // that reaches this branch.
                    if (admobAdView.adSize == null) {
                        val activity = activity ?: return
                        admobAdView.setAdSize(Utils.getAnchoredBannerSize(activity))
                        admobAdView.loadAd(AdsManager.buildAdRequest(trackingUtils))
                    }
                } else { // Yandex ad
                    yandexAdView?.loadAd(AdRequest.Builder().build())
                }
            } else {
                binding?.adContainer?.visibility = View.GONE
            }
        }
    }

    /**
     * Treats the value as milliseconds and shows hours:minutes above an hour, minutes:seconds
     * below. For example, 5,400,000 gives "01:30" and 125,000 gives "02:05". A value of 0 or less
     * shows the plain timer icon.
     */
    private fun updateTimerButton(nextTimerTimestampMillis: Long) {
        if (nextTimerTimestampMillis > 0) {
            val totalSeconds = nextTimerTimestampMillis / 1000
            val totalMinutes = totalSeconds / 60
            val hours = (totalMinutes / 60).toInt()
            val minutes = (totalMinutes % 60).toInt()
            val seconds = (totalSeconds % 60).toInt()
            binding?.timerButton?.text = if (hours > 0) {
                String.format(
                    "%02d:%02d",
                    hours,
                    minutes
                )
            } else {
                String.format(
                    "%02d:%02d",
                    minutes,
                    seconds
                )
            }
            binding?.timerButton?.visibility = View.VISIBLE
            binding?.timerImageButon?.visibility = View.GONE
        } else {
            binding?.timerButton?.visibility = View.GONE
            binding?.timerButton?.text = null
            binding?.timerImageButon?.visibility = View.VISIBLE
        }
    }

    /**
     * Restores the book and starts one coroutine per view model stream.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A book from newInstance wins; otherwise it is parsed from saved state; a missing book
        // throws, which keeps the !! uses elsewhere sound.
        mBook = mBook
            ?: savedInstanceState?.getString(BOOK)?.let { Book.fromJson(it) }
            ?: throw RuntimeException("Book is missing")
        (activity as AppCompatActivity?)?.supportActionBar?.hide()

        // Each collector runs only while the fragment is RESUMED. It is cancelled on pause and
        // restarted on resume, and separate launches let the collections run at the same time.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectPlayerState(this@PlayerFragment)
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                PositionUpdateCoroutine(this@PlayerFragment).collectPositions()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectChapterName(this@PlayerFragment)
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectChapters(this@PlayerFragment)
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectAdToken(this@PlayerFragment)
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectBook(this@PlayerFragment)
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectErrors(this@PlayerFragment)
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectDownloadState(this@PlayerFragment)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is kept in the property so every helper can reach the views until onDestroy
        // clears it.
        val binding = FragmentPlayerBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroy() {
        // Closing the bubble first cancels its pending runnable before the binding is dropped;
        // after that, binding?. calls do nothing.
        closeFreeTimeBubble()
        (activity as AppCompatActivity?)?.supportActionBar?.show()
        binding = null
        super.onDestroy()
    }

    /**
     * Order matters: setupAdContainer must build the banner view before setupPlayer, because
     * startPlaying can reach updateFeaturesVisibility, which loads that view.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupTouchInterceptor()
        setupAdContainer()
        setupPlayerUi()
        setupBookCover()
        // Opening a book other than the current one clears the sleep timer before the button reads
        // it.
        if (mBook != currentBookHelper.getCurrentBook(view.context)) {
            PlayerService.setTimerTimestamp(0)
        }
        setupPlayer()
        updateTimerButton(PlayerService.getTimerTimestamp())
        updateChaptersButtonsVisibility(viewModel.chapters)

        prefUtils.isPlayerOpened = true

        // Book data always loads, but chapters are requested only when the book is accessible or
        // in a free period.
        viewModel.loadBookData()
        if (mBook!!.isAccessibleBy(user, configHelper) || mBook!!.isFreePeriodActive()) {
            viewModel.loadChapters()
        }
    }

    /**
     * Forwards the loaded chapters with the book to the service through "player.set_chapters",
     * then updates the chapter buttons.
     */
    fun showChapters(chaptersListResponse: ChaptersResponse) {
        val book = mBook ?: return
        val activity = activity ?: return
        val intent = Intent("player.command")
        intent.putExtra("player.command", "player.set_chapters")
        intent.putExtra("book", book.toJson2())
        intent.putExtra("chapters", chaptersListResponse.toJson())
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
        updateChaptersButtonsVisibility(chaptersListResponse)
    }

    /**
     * show or hide the previous/next chapter buttons depending on
     * whether there are any chapters in the book
     */
    private fun updateChaptersButtonsVisibility(chaptersListResponse: ChaptersResponse?) {
        // A null response or an empty list hides both buttons; INVISIBLE keeps their layout space,
        // so the other controls do not shift.
        val visible = chaptersListResponse?.chapters?.isNotEmpty() == true
        val visibility = if (visible) View.VISIBLE else View.INVISIBLE
        binding?.previousChapterButton?.visibility = visibility
        binding?.nextChapterButton?.visibility = visibility
    }

    override fun onPause() {
        // Mirrors the registration in onResume; both receivers must be paired, or unregistering
        // would fail to match.
        LocalBroadcastManager.getInstance(requireContext()).run {
            unregisterReceiver(freeSecondsChangedReceiver)
            unregisterReceiver(timerBroadcastReceiver)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes state that may have changed while paused, before the receivers start listening
        // for new changes.
        updateTimerButton(PlayerService.getTimerTimestamp())
        if (!isTest) {
            updateFeaturesVisibility() // update bubble
            updateAdsView()
        }
        LocalBroadcastManager.getInstance(requireContext()).run {
            val intentFilter = IntentFilter().apply {
                addAction("user.profile_updated")
                addAction("fsc")
            }
            registerReceiver(freeSecondsChangedReceiver, intentFilter)
            registerReceiver(timerBroadcastReceiver, IntentFilter("playerTimerChanged"))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mBook?.let {
            // Written under the key that onCreate reads back.
            outState.putString(BOOK, it.toJson2())
        }
        outState.putBoolean(START_PLAYBACK, shouldStartPlaybackOnCreate)
        super.onSaveInstanceState(outState)
    }

    /**
     * update progress and progress labels
     *
     * @param duration
     * @param progress
     * @param updateProgress
     */
    internal fun updateProgressLabels(duration: Int, progress: Int, updateProgress: Boolean) {
        // When updateProgress is true, the seekbar's max becomes the duration, so progress units
        // are seconds. Both labels are clamped to 0..book duration; for example, duration 3600 and
        // progress 3700 give a remaining time of 0 and a current time of 3600. Without a book,
        // both show 0.
        val remainingTime = duration - progress
        if (updateProgress) {
            // Update progress bar
            binding?.progressSeekbar?.max = duration
            binding?.progressSeekbar?.progress = progress
        }
        binding?.remainingTimeLabel?.text =
            Utils.formatDuration(remainingTime.coerceAtLeast(0).coerceAtMost(mBook?.getDuration() ?: 0).toLong())
        binding?.currentTimeLabel?.text =
            Utils.formatDuration(progress.coerceAtLeast(0).coerceAtMost(mBook?.getDuration() ?: 0).toLong())
    }

    /**
     * "play" selects the play icon, and any other name selects the pause icon; stringId sets the
     * spoken description.
     */
    internal fun setPlayerButton(stringId: Int, drawableName: String) {
        binding?.playToggleButton?.let {
            when(drawableName) {
                "play" -> it.setImageResource(R.drawable.ic_player_play)
                else -> it.setImageResource(R.drawable.ic_player_pause)
            }
            it.contentDescription = getString(stringId)
        }
    }

    companion object {
        private val tag = PlayerFragment::class.java.simpleName
        private const val BOOK = "book"
        private const val START_PLAYBACK = "startPlayback"

        /**
         * Maps popup indexes to speeds in 0.25 steps starting at 0.75: index 0 gives 0.75, 1 gives
         * 1.0, and 5 gives 2.0.
         */
        fun speedForIndex(index: Int) = 0.25f * index + 0.75f

        fun getTag(): String {
            return tag
        }

        /**
         * The book and the playback flag are set on the instance directly rather than through
         * arguments; on recreation, onCreate recovers the book from the saved-state bundle
         * instead.
         */
        fun newInstance(book: Book, startPlayback: Boolean): PlayerFragment {
            val fragment  = PlayerFragment()
            fragment.mBook = book
            fragment.shouldStartPlaybackOnCreate = startPlayback
            return fragment
        }
    }
}
