/*
 * Shows an overlay that offers two choices: watch a rewarded ad, or buy a subscription. Tapping
 * the watch button dismisses the dialog and requests a rewarded ad of rewardedAdsType, falling
 * back to PLAYER when it is null. When that reward finishes, ResumePlaybackAdCallback shows
 * ResumePlaybackOverlayDialog with the same ad type. Tapping the subscription label dismisses the
 * dialog and starts the purchase flow, passing a lambda that opens the promo subscription dialog.
 * The caller sets rewardedAdsType before a tap, and the binding exists only between onCreateView
 * and onDestroyView.
 */
package com.zenvivex.mirelia.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.zenvivex.mirelia.R
import api.model.User
import com.zenvivex.mirelia.databinding.DialogWatchAdsOverlayBinding
import com.zenvivex.mirelia.infrastructure.ads.AdProviderSelector
import com.zenvivex.mirelia.infrastructure.ads.AdsManager
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.AddFreeTimeButtonCounterHelper
import com.zenvivex.mirelia.infrastructure.utils.InAppHelper
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.PromoManager
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.infrastructure.utils.Utils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class WatchAdsOverlayDialog : Hilt_WatchAdsOverlayDialog() {
    /**
     * Non-null only between onCreateView and onDestroyView, so the fragment keeps no reference to
     * a destroyed view hierarchy.
     */
    private var binding: DialogWatchAdsOverlayBinding? = null

    /**
     * The caller sets this before showing the dialog. It is read when the ad is requested and
     * again when the reward finishes, because it is copied into the follow-up dialog.
     */
    var rewardedAdsType: AdsManager.RewardedAdType? = null

    @Inject
    lateinit var promoManager: PromoManager

    @Inject
    lateinit var user: User

    @Inject
    lateinit var apiInterface: ApiInterface

    @Inject
    lateinit var prefUtils: PrefUtils

    @Inject
    lateinit var adsProvidersManager: AdProviderSelector

    @Inject
    lateinit var inAppHelper: InAppHelper

    @Inject
    lateinit var trackingUtils: TrackingUtils

    @Inject
    lateinit var adsManager: AdsManager

    @Inject
    lateinit var addFreeTimeButtonCounterHelper: AddFreeTimeButtonCounterHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog and its views are created, or it has no
        // effect.
        setStyle(
            STYLE_NO_TITLE,
            R.style.WatchAdsDialog,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = DialogWatchAdsOverlayBinding.inflate(inflater, container, false)
        binding?.watchAdsButton?.setOnClickListener {
            // The activity is read before dismiss() because the callback runs after this dialog is
            // gone. The nullable cast gives null for a detached fragment, and the callback then
            // shows nothing.
            val activity = activity as AppCompatActivity?
            dismiss()

            adsManager.requestRewardedAd(
                rewardedAdsType ?: AdsManager.RewardedAdType.PLAYER,
                ResumePlaybackAdCallback(activity, this@WatchAdsOverlayDialog),
            )

            addFreeTimeButtonCounterHelper.saveCounter(
                addFreeTimeButtonCounterHelper.getCounter(),
            )
        }
        binding?.buySubsLabel?.setOnClickListener {
            // requireActivity throws if the fragment is detached, whereas the watch-ad path
            // tolerates a null activity.
            val activity = requireActivity() as AppCompatActivity
            dismiss()
            // The same label tags the purchase flow and, with a suffix added, the promo dialog.
            val source = "Watch ads overlay dialog"
            Utils.startSubscriptionPurchaseFlow(
                user,
                activity,
                source,
                adsProvidersManager,
                inAppHelper,
                apiInterface,
            ) {
                Utils.showPromoSubscriptionDialog(
                    "$source (purchase cancellation)",
                    promoManager,
                    activity,
                    prefUtils,
                )
            }
        }
        return binding?.root
    }

    /**
     * A nested, not inner, class that holds the activity and dialog explicitly, so it can still
     * read rewardedAdsType after the dialog is dismissed.
     */
    class ResumePlaybackAdCallback(
        private val activity: AppCompatActivity?,
        private val dialog: WatchAdsOverlayDialog,
    ) : AdsManager.RewardedCallbacks {
        override fun isReady(): Boolean = false

        override fun onRewardFinished() {
            activity ?: return
            val dialog = ResumePlaybackOverlayDialog()
            dialog.rewardedAdsType = this.dialog.rewardedAdsType
            try {
                // Any throwable from show, such as IllegalStateException after the activity has
                // saved its state, is ignored, so a late reward cannot crash the app.
                dialog.show(activity.supportFragmentManager, ResumePlaybackOverlayDialog.TAG)
            } catch (e: Throwable) {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * Uses the simple class name, exposed through getTag().
         */
        private val TAG = WatchAdsOverlayDialog::class.java.simpleName

        fun getTag() = TAG
    }
}
