/*
 * Builds the profile tab and keeps it in step with the injected User, PromoManager and PrefUtils.
 * onCreateView wires each button and switch to a purchase flow, a dialog, a preference or
 * navigation, and sets the switches from stored preferences. Everything that can change later is
 * drawn by updateState. It runs on every resume, after each dialog choice or reset, and whenever a
 * "user.profile_updated" local broadcast arrives while the fragment is resumed. State lives
 * outside the fragment, so each change is written there first and then read back by updateState.
 */
package com.zenvivex.mirelia.ui.profile

import android.content.ClipData
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.model.User
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.ProfileFragmentBinding
import com.zenvivex.mirelia.infrastructure.ads.AdProviderSelector
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.ConfigHelper
import com.zenvivex.mirelia.infrastructure.utils.InAppHelper
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.PromoManager
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.zenvivex.mirelia.ui.MainActivity
import com.zenvivex.mirelia.ui.dialogs.SamsungEnergySavingDialog
import com.zenvivex.mirelia.ui.feedback.FeedbackActivity
import dagger.hilt.android.AndroidEntryPoint
import java.text.DateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.launch
import tracking.TrackedScreen

/**
 * The profile tab: subscription state and purchases, login by code, settings and support.
 */
@AndroidEntryPoint
class ProfileFragment : Hilt_ProfileFragment(), TrackedScreen {
    @Inject
    lateinit var user: User

    @Inject
    lateinit var trackingUtils: TrackingUtils

    @Inject
    lateinit var router: Router

    @Inject
    lateinit var configHelper: ConfigHelper

    @Inject
    lateinit var apiInterface: ApiInterface

    @Inject
    lateinit var promoManager: PromoManager

    @Inject
    lateinit var inAppHelper: InAppHelper

    @Inject
    lateinit var prefUtils: PrefUtils

    @Inject
    lateinit var adsProvidersManager: AdProviderSelector

    /**
     * Set in onCreateView and cleared in onDestroyView; updateState returns early while it is
     * null.
     */
    private var binding: ProfileFragmentBinding? = null

    /** Logins, status refreshes and purchase syncs change what the profile shows. */
    private val profileUpdatedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateState()
        }
    }

    override val title: String
        get() = getString(R.string.menu_profile)

    override val trackingScreenName: String = "Profile"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ProfileFragmentBinding.inflate(inflater, container, false)
        this.binding = binding

        // The purchase flows receive the activity only when it is an AppCompatActivity, null
        // otherwise, together with STATS_SOURCE.
        binding.buySubsButtonLayout.setOnClickListener {
            Utils.startSubscriptionPurchaseFlow(
                user, activity as? AppCompatActivity, STATS_SOURCE, adsProvidersManager, inAppHelper, apiInterface, null
            )
        }
        binding.buyOneDayButtonLayout.setOnClickListener {
            Utils.startOneDaySubscriptionPurchaseFlow(activity as? AppCompatActivity, STATS_SOURCE, inAppHelper, apiInterface, null)
        }
        binding.buyPromoSubsButtonLayout.setOnClickListener {
            Utils.showPromoSubscriptionDialog(STATS_SOURCE, promoManager, activity as? AppCompatActivity, prefUtils)
        }
        binding.manageSubsButtonLayout.setOnClickListener {
            Utils.openUrl(MANAGE_SUBSCRIPTIONS_URL, requireContext())
        }
        binding.giftButtonLayout.setOnClickListener { Utils.openGiftPage(requireContext()) }
        // Each tap hands the injected Router a new fragment instance.
        binding.purchasesButton.setOnClickListener { router.navigateTo(PurchasesFragment()) }
        binding.loginChallengeButtonLayout.setOnClickListener { router.navigateTo(LoginCodeFragment()) }

        // Set before the listener is attached, so restoring the stored value does not fire the
        // listener and write the preference back.
        binding.darkModeSwitch.isChecked = prefUtils.isDarkMode
        binding.darkModeSwitch.setOnCheckedChangeListener { _, isChecked ->
            prefUtils.isDarkMode = isChecked
            // Applies the chosen night mode right away as well as storing it.
            AppCompatDelegate.setDefaultNightMode(
                if (isChecked) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
            )
        }
        binding.notificationsSwitch.isChecked = prefUtils.isReceivePush
        binding.notificationsSwitch.setOnCheckedChangeListener { _, isChecked ->
            prefUtils.isReceivePush = isChecked
            // The preference is stored at once, while the suspend call runs in the fragment's
            // lifecycle scope rather than the view's.
            lifecycleScope.launch { user.setPushNotificationsEnabled(isChecked) }
        }
        binding.freeTimeAnnouncementSwitch.isChecked = prefUtils.isFreeTimeAnnouncementEnabled
        binding.freeTimeAnnouncementSwitch.setOnCheckedChangeListener { _, isChecked ->
            prefUtils.isFreeTimeAnnouncementEnabled = isChecked
        }

        binding.languageLayout.setOnClickListener { showLanguageDialog() }
        binding.downloadsLayout.setOnClickListener { showDownloadsFolderDialog() }
        binding.merchantIdButton.setOnClickListener { copyMerchantId() }
        binding.gdprConsentButton.setOnClickListener { (activity as? MainActivity)?.presentGoogleConsentForm() }
        // No class of the app offers a licences screen.
        binding.licensesButton.visibility = View.GONE
        binding.privacyButton.setOnClickListener { Utils.openPrivacyPage(requireContext()) }
        binding.termsButton.setOnClickListener { Utils.openTermsPage(requireContext()) }
        binding.supportButtonLayout.setOnClickListener {
            startActivity(Intent(requireContext(), FeedbackActivity::class.java))
        }
        // The energy-saving entry appears only when the device check in Utils returns true.
        binding.samsungEnergySavingButton.visibility = if (Utils.isSamsungDevice()) View.VISIBLE else View.GONE
        binding.samsungEnergySavingButton.setOnClickListener {
            SamsungEnergySavingDialog.newInstance(STATS_SOURCE).show(parentFragmentManager, SamsungEnergySavingDialog.TAG)
        }
        binding.resetButton.setOnClickListener { showResetDialog() }
        binding.appVersionLabel.text = APP_VERSION

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed and paired with the unregister in onPause, so this
        // fragment gets no broadcasts in the background.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(profileUpdatedReceiver, IntentFilter("user.profile_updated"))
        // Redraws once on resume to catch changes made while the receiver was unregistered.
        updateState()
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(profileUpdatedReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Shows what the stored subscription, offers and settings say now. */
    private fun updateState() {
        // Dialog callbacks can arrive after the view is gone, and then there is nothing to draw.
        val binding = binding ?: return
        val expiry = user.expiryDate
        // Checked in order: isLocked false shows the subscribe text, isLocked true with no expiry
        // date shows free access, and otherwise expiryText describes the end date.
        binding.subsStatusLabel.text = when {
            !user.isLocked -> getString(R.string.subscribe_short)
            expiry == null -> getString(R.string.free_access_active)
            else -> expiryText(expiry.time)
        }
        // The buy and one-day entries show when isLocked is false and the manage entry when it is
        // true, so exactly one of the two groups is visible.
        binding.buySubsButtonLayout.visibility = if (user.isLocked) View.GONE else View.VISIBLE
        binding.buyOneDayButtonLayout.visibility = if (user.isLocked) View.GONE else View.VISIBLE
        binding.manageSubsButtonLayout.visibility = if (user.isLocked) View.VISIBLE else View.GONE
        // Needs both isLocked false and at least one visible offer; a null list counts as none.
        binding.buyPromoSubsButtonLayout.visibility =
            if (!user.isLocked && !promoManager.getVisibleOffers().isNullOrEmpty()) View.VISIBLE else View.GONE
        // Uses the first visible offer, so a discountPercent of 25 shows "-25%"; with no offer or
        // no display config the label keeps its previous text.
        promoManager.getVisibleOffers()?.firstOrNull()?.displayConfig?.let { config ->
            binding.promoDiscountLabel.text = "-${config.discountPercent}%"
        }
        val merchantId = user.merchantId
        // A null or empty merchant id shows the missing-id text in place of the formatted id.
        binding.merchantIdButton.text = if (merchantId.isNullOrEmpty()) {
            getString(R.string.missing_merchant_id)
        } else {
            getString(R.string.merchant_id_format, merchantId)
        }
        val languages = resources.getStringArray(R.array.language)
        // A saved language that is not in the array, or none at all, displays the array's first
        // entry, which the dialog saves as null.
        binding.currentLanguageLabel.text = prefUtils.appLanguage?.takeIf { it in languages } ?: languages[0]
        // With no folder chosen, the internal files directory is shown.
        binding.downloadsLabelNote.text = prefUtils.downloadsFolder ?: requireContext().filesDir.absolutePath
    }

    /** Within the hour, today, tomorrow, or the date the subscription ends. */
    private fun expiryText(end: Long): String {
        // Negative once the end has passed, which still falls into the first branch below.
        val left = end - System.currentTimeMillis()
        val today = Calendar.getInstance()
        val endDay = Calendar.getInstance().apply { timeInMillis = end }
        val sameDay = today.get(Calendar.YEAR) == endDay.get(Calendar.YEAR) &&
            today.get(Calendar.DAY_OF_YEAR) == endDay.get(Calendar.DAY_OF_YEAR)
        // Moving today forward a day and comparing year and day of year again detects tomorrow
        // across a year end: on 31 December the next day is day 1 of the following year.
        today.add(Calendar.DAY_OF_YEAR, 1)
        val nextDay = today.get(Calendar.YEAR) == endDay.get(Calendar.YEAR) &&
            today.get(Calendar.DAY_OF_YEAR) == endDay.get(Calendar.DAY_OF_YEAR)
        return when {
            // Checked first, so an end 30 minutes away, or one already passed, reads as within the
            // hour even on the same day; an end at 22:00 seen at 09:00 that day reads as today.
            left < TimeUnit.HOURS.toMillis(1) -> getString(R.string.subs_expiration_in_hour)
            sameDay -> getString(R.string.subs_expiration_today)
            nextDay -> getString(R.string.subs_expiration_tomorrow)
            else -> getString(R.string.subs_expiration_format, DateFormat.getDateInstance().format(end))
        }
    }

    private fun showLanguageDialog() {
        val languages = resources.getStringArray(R.array.language)
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.app_language)
            .setItems(languages) { _, which ->
                prefUtils.appLanguage = if (which == 0) null else languages[which]
                updateState()
            }
            .show()
    }

    private fun showDownloadsFolderDialog() {
        val context = requireContext()
        // listOfNotNull drops the external files directory when getExternalFilesDir returns null,
        // leaving only internal storage to choose from.
        val folders = listOfNotNull(context.filesDir, context.getExternalFilesDir(null)).map { it.absolutePath }
        AlertDialog.Builder(context)
            .setTitle(R.string.where_to_save_downloads)
            .setItems(folders.toTypedArray()) { _, which ->
                prefUtils.downloadsFolder = folders[which]
                updateState()
            }
            .show()
    }

    private fun copyMerchantId() {
        // With no merchant id nothing is copied and no toast is shown.
        val merchantId = user.merchantId ?: return
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "merchant_id" is only the clip's label; the copied text is the id itself.
        clipboard.setPrimaryClip(ClipData.newPlainText("merchant_id", merchantId))
        Toast.makeText(requireContext(), R.string.merchant_id_copied, Toast.LENGTH_SHORT).show()
    }

    private fun showResetDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.reset_user_alert_title)
            .setMessage(R.string.reset_user_alert_message)
            .setPositiveButton(R.string.reset_user) { _, _ ->
                user.reset(false, STATS_SOURCE)
                updateState()
            }
            .setNegativeButton(R.string.no, null)
            .show()
    }

    /**
     * Screen events are tracked under the type "profile", with name and value passed through
     * unchanged.
     */
    override fun sendEvent(eventName: String, value: Int) {
        trackingUtils.trackEventWithType(eventName, "profile", value)
    }

    companion object {
        private const val STATS_SOURCE = "Profile"
        private const val APP_VERSION = "13.5.4 (542)"
        private const val MANAGE_SUBSCRIPTIONS_URL = "https://play.google.com/store/account/subscriptions"
    }
}
