/*
 * Offers the user a subscription or a single purchase of the current book, and wires the close,
 * subscribe, buy, not-now, privacy and terms buttons once the view is created. The binding lives
 * from onCreateView to onDestroyView, so every access goes through null-safe calls. Price labels
 * are filled by updatePrices right after setup, and again whenever a local "skus_loaded" broadcast
 * arrives while the dialog is resumed. Every layout change runs updateLayout, which repositions
 * the content depending on whether updatePrices left the terms label visible.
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
import com.zenvivex.mirelia.databinding.DownloadDialogBinding
import com.zenvivex.mirelia.infrastructure.ads.AdProviderSelector
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.Utils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class DownloadDialog : Hilt_DownloadDialog() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so a callback that runs after the view is
     * gone changes nothing.
     */
    private var binding: DownloadDialogBinding? = null

    @Inject
    lateinit var adsProvidersManager: AdProviderSelector

    @Inject
    lateinit var apiInterface: ApiInterface

    /**
     * Re-reads prices once product details arrive, so labels that were empty on first display can
     * fill in later.
     */
    private val skusLoadedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updatePrices()
        }
    }

    override val fragmentTag: String = DownloadDialog::class.java.simpleName

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DownloadDialogBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Paired with the registration in onResume, so the receiver only fires while the dialog is in
     * the foreground.
     */
    override fun onPause() {
        super.onPause()
        context?.let {
            LocalBroadcastManager
                .getInstance(it)
                .unregisterReceiver(skusLoadedReceiver)
        }
    }

    override fun onResume() {
        super.onResume()
        context?.let {
            LocalBroadcastManager
                .getInstance(it)
                .registerReceiver(skusLoadedReceiver, IntentFilter("skus_loaded"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.closeButton?.setOnClickListener{
            dismiss()
            listener?.onDismissRequested()
        }

        // Set subscribe button text
        if (user.state?.trialUsed != true && !user.isLocked) {
            binding?.buyLabel?.text = getString(R.string.try_7_days_free)
        } else {
            binding?.buyLabel?.text = getString(R.string.subscribe)
        }

        val book = this.book
        // Set text labels
        if (book?.productType == ContentType.EBOOKS) {
            binding?.introLabel?.text = getString(R.string.download_ebook_dialog_header)
            binding?.buySecondaryLabel?.text = getString(R.string.read_download_anytime)
        } else {
            binding?.introLabel?.text = getString(R.string.download_audiobook_dialog_header)
            binding?.buySecondaryLabel?.text = getString(R.string.listen_download_anytime)
        }

        binding?.subscribeButton?.setOnClickListener{
            // Falls back to "Download dialog" when no source was supplied.
            val source = statsSource ?: "Download dialog"
            (activity as AppCompatActivity?)?.let {
                Utils.startSubscriptionPurchaseFlow(
                    user,
                    it, source,
                    adsProvidersManager,
                    inAppHelper, apiInterface
                ) {
                    purchaseWasCancelled = true
                }
            }
        }

        book?.let { myBook ->
            binding?.buyBookButton?.setOnClickListener {
                (activity as AppCompatActivity?)?.let {
                    // Read before dismiss(), because parentFragmentManager throws once the
                    // fragment is detached, and the cancel callback still needs it to pass to
                    // repeat.
                    val fragmentManager = parentFragmentManager
                    dismiss()

                    val bookSku = inAppHelper.getSkuForBook(myBook)
                    inAppHelper.buyProduct(bookSku, "inapp", it, "Download dialog") {
                        purchaseWasCancelled = true
                        repeat(fragmentManager)
                    }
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
        binding?.termsButton?.setOnClickListener{
            Utils.openTermsPage(it.context)
        }

        // The terms label's visibility and the terms button's position can change after prices
        // load, so the padding is recomputed on every layout pass.
        view.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateLayout()
        }

        updatePrices()
    }

    private fun updateLayout() {
        if (binding?.termsLabel?.visibility == View.VISIBLE) {
            binding?.stubStretch?.visibility = View.GONE
            // The current top padding is removed from the button's bottom edge so repeated passes
            // do not add up. For example, a scroll height of 1000, y 700, button height 100 and
            // padding 50 give 1000 - (800 - 50) = 250, and the top padding becomes 250 minus 32dp
            // in pixels.
            val offset = binding?.scrollView?.height!! - (
                binding?.termsButton?.y!! + binding?.termsButton?.height!! -
                    binding?.scrollContentContainer?.paddingTop!!
            )

            binding?.scrollContentContainer?.setPadding(
                binding?.scrollContentContainer?.paddingStart ?: 0,
                (offset - Utils.dpToPx(32.0f, requireContext())).toInt(),
                binding?.scrollContentContainer?.paddingEnd ?: 0,
                binding?.scrollContentContainer?.paddingBottom ?: 0
            )
        } else {
            // Without the terms label, the stretch view takes over the spacing and the top padding
            // is reset to zero.
            binding?.stubStretch?.visibility = View.VISIBLE
            binding?.scrollContentContainer?.setPadding(
                binding?.scrollContentContainer?.paddingStart ?: 0,
                0,
                binding?.scrollContentContainer?.paddingEnd ?: 0,
                binding?.scrollContentContainer?.paddingBottom ?: 0
            )
        }
    }

    private fun updatePrices() {
        // For locked users, the labels keep whatever the layout set.
        if (user.isLocked)
            return

        // The terms label is shown only when both an active subscription and its "subs" price
        // string are found, and that choice decides which branch updateLayout takes.
        val price = inAppHelper.findActiveSubscription()

        price?.let {
            val priceStr = inAppHelper.getPriceForSku(price.productId, "subs")

            priceStr?.let {
                binding?.termsLabel?.text = getString(R.string.terms_desc_short, it)
                binding?.termsLabel?.visibility = View.VISIBLE
            } ?: run {
                binding?.termsLabel?.visibility = View.GONE
            }
        } ?: run {
            binding?.termsLabel?.visibility = View.GONE
        }

        val bookPriceStr = book?.let { inAppHelper.getPriceForBook(it) }

        // The buy button is hidden when there is no book or its price is null or empty.
        if (bookPriceStr.isNullOrEmpty()) {
            binding?.buyBookButton?.visibility = View.GONE
        } else {
            binding?.bookPriceLabel?.text = bookPriceStr
            binding?.buyBookButton?.visibility = View.VISIBLE
        }
    }
}
