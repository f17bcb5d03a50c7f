/*
 * Shows a dialog listing subscription plans. It loads the plans from the API when the helper's
 * cache is empty, then builds one tappable row per plan into a container. A trial offer gets its
 * own styling, and paid plans get discount and per-month figures. Rows are rebuilt on every resume
 * and whenever a "skus_loaded" local broadcast arrives. The receiver is registered in onResume and
 * removed in onPause. Tapping a row dismisses the dialog, then either opens the plan's site or
 * starts a billing purchase. The stats source label comes from newInstance and survives recreation
 * through the saved state bundle.
 */
package com.zenvivex.mirelia.ui.dialogs

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.billingclient.api.BillingClient
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.DialogSubsPurchaseBinding
import com.zenvivex.mirelia.databinding.ItemDialogSubscriptionBinding
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.InAppHelper
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.PromoManager
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.zenvivex.mirelia.infrastructure.utils.localizeSubscriptionPeriod
import api.model.User
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import javax.inject.Inject

/**
 * The binding exists only between onCreateDialog and onDestroyView, so every view access goes
 * through a null check or an early return.
 */
@AndroidEntryPoint
class SubscriptionPurchaseDialog : Hilt_SubscriptionPurchaseDialog() {

    @Inject
    lateinit var apiInterface: ApiInterface

    @Inject
    lateinit var inAppHelper: InAppHelper

    @Inject
    lateinit var trackingUtils: TrackingUtils

    @Inject
    lateinit var promoManager: PromoManager

    @Inject
    lateinit var prefUtils: PrefUtils

    @Inject
    lateinit var user: User

    /**
     * Analytics label passed into purchase calls. newInstance sets it, saved state restores it,
     * and onCreateDialog gives it a default when it is null or empty.
     */
    private var mStatsSource: String? = null
    var binding: DialogSubsPurchaseBinding? = null
        private set

    /**
     * Rebuilds the rows when prices arrive, so rows first drawn without prices get filled in. It
     * is only registered while the dialog is resumed.
     */
    private val pricesListener = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            reloadSubscriptionsList()
        }
    }

    /**
     * Calls the API only when the helper holds no plans. Otherwise it rebuilds straight from the
     * cache.
     */
    private fun loadSubscriptions() {
        if (inAppHelper.subscriptions.isEmpty()) {
            lifecycleScope.launch(Dispatchers.Default) {
                val result = apiInterface.getSubscriptionList()
                // A failed call skips this block, so no rebuild happens. A response with success
                // false still triggers a rebuild, from whatever the cache holds.
                result.onSuccess { result ->
                    if (result.success) {
                        result.subscriptions?.let {
                            inAppHelper.setSubscriptions(it)
                        }
                    }
                    // Row building touches views, so it has to run on the main thread and not on
                    // the Default dispatcher.
                    withContext(Dispatchers.Main) {
                        reloadSubscriptionsList()
                    }
                }
            }
        } else {
            reloadSubscriptionsList()
        }
    }

    /**
     * Synchronized because both the load path and the broadcast receiver call this method.
     */
    @Synchronized
    private fun reloadSubscriptionsList() {
        // Returns early when the fragment is detached or the view is gone, for example when a late
        // API result arrives after onDestroyView.
        val activity = activity ?: return
        activity.supportFragmentManager ?: return
        val container = binding?.purchaseButtonsContainer ?: return
        // Clearing first stops repeated calls from adding duplicate rows.
        container.removeAllViews()
        val inflater = layoutInflater
        // A missing user state counts as "trial not used", so trial offers are shown.
        val trialUsed = user.state?.trialUsed ?: false
        for (subsPlan in inAppHelper.subscriptions) {
            // The one-day plan is never listed. It is compared against the helper's lookup on each
            // iteration.
            if (subsPlan == inAppHelper.findOneDaySubscription()) {
                // skip one day subscriptions
                continue
            }

            val dialogItem = ItemDialogSubscriptionBinding.inflate(inflater, container, false)
            val periodDays = subsPlan.period
            val price = inAppHelper.getPriceForSku(subsPlan.productId, BillingClient.SkuType.SUBS)
            val trialDays = subsPlan.trialPeriod

            // Only plans with a positive trial length get trial styling, and only while the user
            // has not used a trial.
            if (!trialUsed && trialDays > 0) {
                // trial offer item
                dialogItem.root.setBackgroundResource(R.drawable.green_button_background_rounded)
                dialogItem.nameLabel.setTextColor(Color.WHITE)

                dialogItem.priceLabel.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.fixed_text_primary,
                        null
                    )
                )
                dialogItem.priceLabel.setBackgroundResource(R.drawable.rounded_rect_fixed_white_background)

                dialogItem.infoLabel.setTextColor(Color.WHITE)
                dialogItem.infoLabel.alpha = 0.7f
                var subtitle: String? = null

                // Picks a period phrase from the day count. Examples: 365 gives the year plural,
                // 180 gives "6 months", 7 gives the per-week string, 14 gives "2 weeks" and 5
                // gives "5 days". Years are checked first, so 360 to 364 days count as a year
                // rather than 12 months.
                if (price != null && periodDays > 0) {
                    val period: String
                    val months = periodDays / 30
                    val weeks = periodDays / 7
                    period = if (periodDays >= 360) {
                        // The quantity is fixed at 1 and no format arguments are passed.
                        resources.getQuantityString(R.plurals.years, 1)
                    } else if (months >= 1) {
                        resources.getQuantityString(R.plurals.months, months, months)
                    } else if (weeks >= 1) {
                        if (weeks == 1)
                            getString(R.string.per_week)
                        else
                            resources.getQuantityString(R.plurals.weeks, weeks, weeks)
                    } else {
                        resources.getQuantityString(R.plurals.days, periodDays, periodDays)
                    }
                    // Without a price, or with a zero period, the info line is hidden and no
                    // subtitle is built.
                    subtitle = getString(R.string.try_format_price, price, period)
                    dialogItem.infoLabel.text = subtitle
                } else
                    dialogItem.infoLabel.visibility = View.GONE

                // Reads the plural pattern without arguments, then formats it with Locale.US so
                // the day count uses ASCII digits.
                val trialPeriodStr = resources.getQuantityString(R.plurals.days, trialDays)
                val days = String.format(Locale.US, trialPeriodStr, trialDays)
                val title = getString(R.string.try_format, days)
                dialogItem.nameLabel.text = title

                val currencySymbol = inAppHelper.getCurrencySymbol(subsPlan.productId)
                if (!TextUtils.isEmpty(currencySymbol)) {
                    // A trial costs nothing up front, so the price badge shows zero in the plan's
                    // currency. It is hidden when no symbol is known.
                    dialogItem.priceLabel.text = String.format("0 %s", currencySymbol)
                } else {
                    dialogItem.priceLabel.visibility = View.GONE
                }

                dialogItem.discountLabel.visibility = View.GONE
            } else {
                // show common items
                dialogItem.priceLabel.background = null
                dialogItem.priceLabel.setPadding(0, 0, 0, 0)
                dialogItem.priceLabel.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.fixed_text_primary,
                        null
                    )
                )

                // The price may be null if prices haven't loaded. The broadcast rebuild fills it
                // in later.
                dialogItem.priceLabel.text = price

                val actualPriceValue =
                    inAppHelper.getPriceValueForSku(subsPlan.productId, BillingClient.SkuType.SUBS)

                // price per day of the shortest subscription
                var bestDayPrice = 0.0
                // The baseline is the shortest non-one-day plan, recomputed for every row. Its
                // per-day price is what other plans are compared against.
                val shortestSubscription = inAppHelper.subscriptions
                    .filter { it != inAppHelper.findOneDaySubscription() }
                    .minByOrNull { it.period }
                if (shortestSubscription != null) {
                    val shortestPriceValue = inAppHelper.getPriceValueForSku(shortestSubscription.productId, BillingClient.SkuType.SUBS)
                    bestDayPrice = shortestPriceValue / shortestSubscription.period
                }

                var saleMessage: String? = null
                // Example: the shortest plan is 30 days for 300, so 10 per day. A 360-day plan for
                // 2160 works out to 6 per day. The discount is 100 × (1 − 0.6) = 40. The baseline
                // plan itself gives 0, and toInt truncates the result. Only values from 1 to 99
                // produce a sale label.
                if (bestDayPrice > 0 && !price.isNullOrEmpty() && periodDays > 0 && actualPriceValue > 0) {
                    val actualDayPrice = actualPriceValue / periodDays
                    val discount = (100.0 * (1.0 - actualDayPrice / bestDayPrice)).toInt()
                    if (discount in 1..99) {
                        saleMessage = getString(R.string.sale, discount)
                    }
                }
                if (saleMessage != null)
                    dialogItem.infoLabel.text = saleMessage
                else
                    dialogItem.infoLabel.visibility = View.GONE

                // The per-month figure appears only for plans longer than one month. Example: 90
                // days for 270 gives 3 months and 90 per month, printed with no decimals. Periods
                // from 31 to 59 days give months = 1, which the months > 1 check hides.
                if (periodDays > 30) {
                    val months = (periodDays / 30)
                    val averageMonthPrice = actualPriceValue / months
                    if (averageMonthPrice > 0 && months > 1) {
                        val currencySymbol = inAppHelper.getCurrencySymbol(subsPlan.productId)
                        if (!TextUtils.isEmpty(currencySymbol)) {
                            dialogItem.discountLabel.text = String.format(
                                Locale.getDefault(), "%.0f %s %s", averageMonthPrice,
                                currencySymbol, getString(R.string.per_month)
                            )
                        } else {
                            dialogItem.discountLabel.visibility = View.GONE
                        }
                    } else {
                        dialogItem.discountLabel.visibility = View.GONE
                    }
                } else {
                    dialogItem.discountLabel.visibility = View.GONE
                }

                // Throws if the plan has no name.
                dialogItem.nameLabel.text = localizeSubscriptionPeriod(subsPlan.name!!, requireContext())
            }

            val root = dialogItem.root
            root.setOnClickListener {
                // Clicks are ignored when the host is not an AppCompatActivity. Purchase flows
                // need it as their launcher.
                val delegateActivity = getActivity() as? AppCompatActivity ?: return@setOnClickListener

                // Dismisses first, so the dialog is gone whichever path follows.
                dismiss()

                // When purchases need syncing, the plan's site opens instead. A plan without a
                // site URL falls through to the normal in-app purchase.
                if (user.needsPurchaseSync) {
                    // open the plan's site instead of an in-app purchase
                    val siteUrl = subsPlan.siteUrl
                    if (siteUrl != null) {
                        Utils.openUrl(siteUrl, delegateActivity)
                        return@setOnClickListener
                    }
                }

                val source = "Subscription purchase dialog ($mStatsSource)"
                // The trailing lambda shows a promo subscription dialog. Its label marks it as
                // coming from a purchase cancellation.
                inAppHelper.buyProduct(subsPlan.productId, BillingClient.SkuType.SUBS, delegateActivity, source) {
                    Utils.showPromoSubscriptionDialog(
                        statsSource = "$source (purchase cancellation)",
                        promoUtils = promoManager,
                        activity = delegateActivity,
                        prefUtils = prefUtils,
                    )
                }
            }

            container.addView(root)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogSubsPurchaseBinding.inflate(layoutInflater)

        val builder = AlertDialog.Builder(requireContext(), R.style.AdsDialog)

        // A saved value wins over the one set by newInstance. A fresh instance has no bundle, so
        // it keeps the newInstance value.
        mStatsSource = savedInstanceState?.getString(statsSourceKey) ?: mStatsSource
        if (TextUtils.isEmpty(mStatsSource)) {
            mStatsSource = "Subscription purchase popup dialog"
        }
        builder.setView(binding!!.root)

        binding?.introLabel?.text = HtmlCompat.fromHtml(getString(R.string.enable_subscription), HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Uses dismissAllowingStateLoss, so closing works even after the state has been saved.
        binding?.closeButton?.setOnClickListener { dismissAllowingStateLoss() }
        binding?.privacyButton?.paint?.isUnderlineText = true
        binding?.privacyButton?.setOnClickListener { Utils.openPrivacyPage(it.context) }
        binding?.termsButton?.paint?.isUnderlineText = true
        binding?.termsButton?.setOnClickListener { Utils.openTermsPage(it.context) }

        val dialog = builder.create()
        // Touches outside the dialog don't close it. Only the close button or a row tap dismisses
        // it.
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes any later rebuild return early instead of touching dead
        // views.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so broadcasts are never delivered to a paused
        // dialog.
        val broadcastManager = LocalBroadcastManager.getInstance(requireContext())
        broadcastManager.unregisterReceiver(pricesListener)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume. Rows are rebuilt each time the dialog comes back, in case the user
        // state or prices changed.
        loadSubscriptions()

        val broadcastManager = LocalBroadcastManager.getInstance(requireContext())
        broadcastManager.registerReceiver(pricesListener, IntentFilter("skus_loaded"))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState.apply {
            // Stores the label under the same key onCreateDialog reads, so recreation keeps the
            // analytics source.
            putString(statsSourceKey, mStatsSource)
        })
    }

    companion object {

        private val TAG = SubscriptionPurchaseDialog::class.java.simpleName
        val tag: String
            get() = TAG
        private const val statsSourceKey = "stats_source"

        /**
         * Builds the dialog with its analytics label. The label is wrapped around the caller's
         * source so events can be traced to where the dialog was opened.
         */
        fun newInstance(source: String): SubscriptionPurchaseDialog {
            val dialog = SubscriptionPurchaseDialog().apply {
                mStatsSource = "Subscription purchase popup dialog ($source)"
            }
            return dialog
        }
    }
}
