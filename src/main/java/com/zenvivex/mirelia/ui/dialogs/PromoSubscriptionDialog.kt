/*
 * Fills the promo layout from an Offer passed in the arguments and keeps a countdown to the
 * offer's end running while the dialog is resumed. onCreate restores the offer and the source from
 * the arguments. onViewCreated marks the promo as shown, reports it, fills the texts and wires the
 * three buttons. A main-thread Handler redraws the timer each second between onResume and onPause.
 * Without an offer the dialog dismisses itself before touching any view.
 */
package com.zenvivex.mirelia.ui.dialogs

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import api.model.Offer
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.PromoSubscriptionDialogBinding
import com.zenvivex.mirelia.infrastructure.utils.PromoManager
import com.zenvivex.mirelia.infrastructure.utils.Utils
import dagger.hilt.android.AndroidEntryPoint
import time.Clock
import java.text.NumberFormat
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Shows one promo offer from the server: its discount, its prices and a countdown to its end. Buying
 * opens the offer's page on the website; rejecting is remembered by PromoManager, so the offer is not
 * shown again.
 */
@AndroidEntryPoint
class PromoSubscriptionDialog : Hilt_PromoSubscriptionDialog() {

    @Inject
    lateinit var promoManager: PromoManager

    @Inject
    lateinit var clock: Clock

    override val fragmentTag: String = TAG

    /**
     * Set in onCreateView and cleared in onDestroyView; every user null-checks it, so a tick that
     * arrives without a view does nothing.
     */
    private var binding: PromoSubscriptionDialogBinding? = null

    private var offer: Offer? = null

    /**
     * Bound to the main looper, so each tick runs on the UI thread and may change views.
     */
    private val timerHandler = Handler(Looper.getMainLooper())

    /** Refreshes the countdown once a second while the dialog is resumed. */
    private val timerTick = object : Runnable {
        override fun run() {
            updateTimer()
            // The runnable posts itself again one second later; removing it in onPause is the only
            // thing that ends the loop.
            timerHandler.postDelayed(this, TimeUnit.SECONDS.toMillis(1))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // as? gives null for a missing or mismatched value, and onViewCreated then dismisses the
        // dialog.
        offer = arguments?.getSerializable(OFFER_KEY) as? Offer
        // A source that was already set is kept; the argument fills the source only when it is
        // null.
        statsSource = statsSource ?: arguments?.getString(SOURCE_KEY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val binding = PromoSubscriptionDialogBinding.inflate(inflater, container, false).also {
            this.binding = it
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed views be released while the fragment object
        // lives on.
        this.binding = null
    }

    override fun onResume() {
        super.onResume()
        // Posting right away draws the timer immediately; the tick then repeats itself every
        // second.
        timerHandler.post(timerTick)
    }

    override fun onPause() {
        super.onPause()
        timerHandler.removeCallbacks(timerTick)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val offer = offer
        if (offer == null) {
            // The state-loss variant still dismisses if the fragment's state has already been
            // saved.
            dismissAllowingStateLoss()
            return
        }
        // Counts as the one promo of the day.
        promoManager.markPromoShown()
        trackingUtils.reportPromo("Show", offer.uniqueOfferId, statsSource)

        val config = offer.displayConfig
        if (config != null) {
            // A null term selects the headline format without a duration.
            val termRes = when (config.term) {
                Offer.DisplayConfig.Term.YEAR -> R.string.year
                Offer.DisplayConfig.Term.THREE_MONTHS -> R.string.three_months
                Offer.DisplayConfig.Term.MONTH -> R.string.month
                Offer.DisplayConfig.Term.WEEK -> R.string.week
                null -> null
            }
            // For example, a discountPercent of 40 becomes "40%" in the headline.
            val discount = "${config.discountPercent}%"
            binding?.promoContentLabel?.text = if (termRes != null) {
                getString(R.string.cosmic_offer_format, discount, getString(termRes))
            } else {
                getString(R.string.cosmic_offer_format_no_duration, discount)
            }
            // Both prices are formatted with the default locale's grouping and decimal marks.
            val priceFormat = NumberFormat.getNumberInstance()
            binding?.offerInfoLabel?.text = getString(
                R.string.offer_terms,
                priceFormat.format(config.promoTermPrice),
                priceFormat.format(config.regularTermPrice),
            )
        } else {
            // Without a display config, only the terms line is hidden and the headline is left
            // unset.
            binding?.offerInfoLabel?.visibility = View.GONE
        }

        binding?.closeButton?.setOnClickListener {
            dismiss()
            listener?.onDismissRequested()
        }
        binding?.rejectPromoButton?.setOnClickListener {
            // The offer and the source go to PromoManager before the dialog closes.
            promoManager.reject(offer, statsSource)
            dismiss()
            listener?.onDismissRequested()
        }
        binding?.buyPromoButton?.setOnClickListener {
            trackingUtils.reportPromo("Buy", offer.uniqueOfferId, statsSource)
            // When targetUrl is null, no page opens and the dialog simply closes; the clicked view
            // supplies the context.
            offer.targetUrl?.let { url -> Utils.openUrl(url, it.context) }
            dismiss()
            // The listener is told that the purchase step finished rather than that the dialog was
            // merely dismissed.
            listener?.onPurchaseFinished()
        }
        // Fills the counters now, so they are not blank before the first tick after onResume.
        updateTimer()
    }

    /** Splits the time left until the offer ends into days, hours, minutes and seconds. */
    private fun updateTimer() {
        val binding = binding ?: return
        // A missing offer counts as validTo 0, which hides the timer just as an expired offer
        // does.
        val validTo = offer?.validTo ?: 0L
        val left = validTo - clock.currentTimeMillis()
        if (validTo <= 0L || left <= 0L) {
            binding.timerHolder.visibility = View.GONE
            return
        }
        // Example: 90,061,000 ms left gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute and
        // 90061 % 60 = 1 second, shown as 1, 01, 01, 01.
        val days = TimeUnit.MILLISECONDS.toDays(left)
        binding.timerHolder.visibility = View.VISIBLE
        // With less than a day left, the days box is hidden and the hours field shows values below
        // 24.
        binding.daysContainer.visibility = if (days > 0) View.VISIBLE else View.GONE
        binding.daysCounter.text = days.toString()
        binding.hoursCounter.text = String.format("%02d", TimeUnit.MILLISECONDS.toHours(left) % 24)
        binding.minutesCounter.text = String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(left) % 60)
        binding.secondsCounter.text = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(left) % 60)
    }

    companion object {
        private val TAG = PromoSubscriptionDialog::class.java.simpleName
        private const val OFFER_KEY = "offer"
        private const val SOURCE_KEY = "stats_source"

        /**
         * Lets callers look up a shown dialog by its tag without needing an instance.
         */
        fun getTag(): String = TAG

        /** The offer and the source are kept in the arguments, so a recreated dialog has them. */
        fun newInstance(offer: Offer, statsSource: String): PromoSubscriptionDialog {
            return PromoSubscriptionDialog().apply {
                // The field is set directly as well, so the source is in place before onCreate
                // runs.
                this.statsSource = statsSource
                arguments = Bundle().apply {
                    putSerializable(OFFER_KEY, offer)
                    putString(SOURCE_KEY, statsSource)
                }
            }
        }
    }
}
