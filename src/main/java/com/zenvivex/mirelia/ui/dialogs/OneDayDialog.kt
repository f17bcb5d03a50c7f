/*
 * Offers one-day access for purchase in a dialog whose view binding is created in onCreateView,
 * cleared in onDestroyView and wired up in onViewCreated. Setup asks inAppHelper for the one-day
 * product to fill the buy label. It then attaches click handlers that start the purchase flow,
 * open the website subscription dialog when user.needsPurchaseSync is set, or dismiss and notify
 * listener. The specialOffer flag changes the texts, hides the close button, makes the dialog
 * non-cancelable and sets prefUtils.isAdsModelAccepted when the user declines, so it must be set
 * before the view is created.
 */
package com.zenvivex.mirelia.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.OneDayDialogBinding
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.Utils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Hilt injects apiInterface into this fragment, so the field can only be read after the fragment
 * is attached.
 */
@AndroidEntryPoint
class OneDayDialog : Hilt_OneDayDialog() {

    @Inject
    lateinit var apiInterface: ApiInterface

    /**
     * Nullable so the view can be released in onDestroyView; every access uses ?. so a handler
     * that runs after that does nothing.
     */
    private var binding: OneDayDialogBinding? = null

    /**
     * Read only in onViewCreated and in the click handlers, so it has to be set before the dialog
     * is shown to change the layout.
     */
    var specialOffer = false

    override val fragmentTag: String = OneDayDialog::class.java.simpleName

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val binding = OneDayDialogBinding.inflate(inflater, container, false).also {
            this.binding = it
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the fragment does not keep the destroyed view hierarchy alive.
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.closeButton?.setOnClickListener {
            if (specialOffer) {
                // Declining the special offer through this button records that the ads model is
                // accepted.
                prefUtils.isAdsModelAccepted = true
            }
            dismiss()
            listener?.onDismissRequested()
        }
        // Without a one-day product, or when a purchase sync is needed, there is nothing to sell,
        // so the dialog closes and reports onPurchaseFinished instead of showing a price.
        val productId = inAppHelper.findOneDaySubscription()?.productId
        if (productId != null && !user.needsPurchaseSync) {
            // A null price makes the label fall back to a text that has no amount in it.
            val localizedPrice = inAppHelper.getPriceForSku(productId, "inapp")
            if (localizedPrice == null) {
                binding?.buyLabel?.setText(getString(R.string.buy_one_day_access))
            } else {
                binding?.buyLabel?.text = getString(R.string.buy_one_day, localizedPrice)
            }
        } else {
            dismiss()
            listener?.onPurchaseFinished()
        }
        if (specialOffer) {
            binding?.introLabel?.text = getString(R.string.especially_for_you)
            binding?.infoLabel?.text = getString(R.string.full_access_one_day_especially)
            binding?.closeButton?.visibility = View.GONE
            // With the close button hidden and back or outside taps disabled, the special offer
            // can only be left through notNowButton or a purchase.
            isCancelable = false
        }
        binding?.purchaseButton?.setOnClickListener {
            if (user.needsPurchaseSync) {
                dismiss()
                Utils.showWebsiteSubscriptionDialog(it.context)
            } else {
                // Uses a fixed analytics source when no statsSource was given.
                val source = statsSource ?: "Trial dialog"
                // The activity cast yields null when the fragment is detached; the trailing lambda
                // only sets purchaseWasCancelled.
                Utils.startOneDaySubscriptionPurchaseFlow(
                    activity as AppCompatActivity?,
                    source,
                    inAppHelper,
                    apiInterface,
                ) { purchaseWasCancelled = true }
            }
        }
        binding?.notNowButton?.setOnClickListener {
            if (specialOffer) {
                prefUtils.isAdsModelAccepted = true
            }
            dismiss()
            listener?.onPurchaseFinished()
        }
        // Underlines the button text by setting a flag on its paint, so the text itself is not
        // changed.
        binding?.privacyButton?.paint?.isUnderlineText = true
        binding?.privacyButton?.setOnClickListener {
            Utils.openPrivacyPage(it.context)
        }
        binding?.termsButton?.paint?.isUnderlineText = true
        binding?.termsButton?.setOnClickListener {
            Utils.openTermsPage(it.context)
        }
    }
}
