/*
 * Sells the one-year subscription in a dialog that keeps its price texts up to date and sizes its
 * top padding to fit the content. Prices are filled once in onViewCreated and again whenever a
 * local "skus_loaded" broadcast arrives, which can only happen between onResume and onPause. Each
 * layout change reruns updateLayout. It checks whether updatePrices left termsLabel visible, then
 * either pushes the content down with top padding or shows stubStretch instead. The buttons
 * dismiss and notify listener, open the website subscription dialog when a purchase sync is
 * needed, or start the subscription purchase through inAppHelper.
 */
package com.zenvivex.mirelia.ui.dialogs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.OneYearDialogBinding
import com.zenvivex.mirelia.infrastructure.utils.Utils

/**
 * Extends PurchaseDialog directly and has no injected API client, unlike OneDayDialog.
 */
class OneYearDialog : PurchaseDialog() {

    private var binding: OneYearDialogBinding? = null

    override val fragmentTag: String = OneYearDialog::class.java.simpleName

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val binding = OneYearDialogBinding.inflate(inflater, container, false).also {
            this.binding = it
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onPause() {
        super.onPause()
        context?.also {
            // Unregistering here pairs with registering in onResume, so the receiver is registered
            // at most once and a paused dialog gets no updates.
            LocalBroadcastManager.getInstance(it).unregisterReceiver(skusLoadedReceiver)
        }
    }

    override fun onResume() {
        super.onResume()
        context?.also {
            // Only intents with action "skus_loaded" that are sent through LocalBroadcastManager
            // reach the receiver.
            LocalBroadcastManager.getInstance(it).registerReceiver(
                skusLoadedReceiver,
                IntentFilter("skus_loaded"),
            )
        }
    }

    /**
     * Property initializers run at construction, so the receiver exists before onResume uses it,
     * even though it is declared after that method.
     */
    private val skusLoadedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The intent contents are ignored; the broadcast only makes the dialog read the prices
            // from inAppHelper again.
            updatePrices()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.closeButton?.setOnClickListener {
            dismiss()
            listener?.onDismissRequested()
        }
        binding?.subscribeButton?.setOnClickListener {
            if (user.needsPurchaseSync) {
                dismiss()
                Utils.showWebsiteSubscriptionDialog(it.context)
            } else {
                val source = statsSource ?: "Download dialog"
                // When no one-year product is found, the tap does nothing; when the fragment has
                // no activity, the handler returns before any purchase starts.
                inAppHelper.findOneYearSubscription()?.also { subs ->
                    Utils.startSubscriptionPurchase(
                        subs,
                        activity as AppCompatActivity? ?: return@setOnClickListener,
                        source,
                        inAppHelper,
                    ) { purchaseWasCancelled = true }
                }
            }
        }
        binding?.notNowButton?.setOnClickListener {
            dismiss()
            listener?.onPurchaseFinished()
        }
        binding?.privacyButton?.paint?.isUnderlineText = true
        binding?.privacyButton?.setOnClickListener {
            Utils.openPrivacyPage(it.context)
        }
        binding?.termsButton?.paint?.isUnderlineText = true
        binding?.termsButton?.setOnClickListener {
            Utils.openTermsPage(it.context)
        }
        // Runs on every layout pass because the padding depends on measured heights and on label
        // visibility, which updatePrices can change after creation.
        view.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateLayout() }
        // Fills in prices right away in case they are already loaded; prices that load later
        // arrive through the broadcast.
        updatePrices()
    }

    private fun updateLayout() {
        // termsLabel is visible only when updatePrices found a price, so this check chooses the
        // layout for each price state.
        val termsVisible = binding?.termsLabel?.visibility == View.VISIBLE
        if (termsVisible) {
            binding?.stubStretch?.visibility = View.GONE
            // Top padding takes the free space so the terms button ends 32dp above the bottom of the scroll view
            val scrollHeight = binding?.scrollView?.height!!
            // The current top padding is subtracted so repeated layout passes don't count it
            // twice. Example: a scroll height of 800px, the terms button bottom at 600px and 100px
            // of padding give a content height of 500px; with 32dp = 64px at density 2, the new
            // padding is 800 − 500 − 64 = 236px.
            val contentHeight = (binding?.termsButton?.y!! + binding?.termsButton?.height!!) - binding?.scrollContentContainer?.paddingTop!!
            // toInt drops any fraction left by the dp conversion.
            val padding = (scrollHeight - contentHeight - Utils.dpToPx(32f, requireContext())).toInt()
            binding?.scrollContentContainer?.run {
                setPadding(paddingStart, padding, paddingEnd, paddingBottom)
            }
        } else {
            // Without terms text, stubStretch takes over the spacing and the top padding goes back
            // to zero.
            binding?.stubStretch?.visibility = View.VISIBLE
            binding?.scrollContentContainer?.run {
                setPadding(paddingStart, 0, paddingEnd, paddingBottom)
            }
        }
    }

    private fun updatePrices() {
        // Prices are left untouched when a purchase sync is needed, since the buy button then opens the
        // website dialog instead.
        if (user.needsPurchaseSync) {
            return
        }
        inAppHelper.findOneYearSubscription()?.let { subs ->
            val formattedPrice = inAppHelper.getPriceForSku(subs.productId, "subs")
            if (formattedPrice != null) {
                binding?.infoLabel?.text = getString(R.string.buy_year_subs_button, formattedPrice)
                binding?.infoLabel?.visibility = View.VISIBLE
                binding?.termsLabel?.text = getString(R.string.terms_desc_short, formattedPrice)
                binding?.termsLabel?.visibility = View.VISIBLE
            } else {
                binding?.infoLabel?.visibility = View.GONE
                binding?.termsLabel?.visibility = View.GONE
            }
        } ?: run {
            binding?.termsLabel?.visibility = View.GONE
            binding?.infoLabel?.visibility = View.GONE
        }
    }
}
