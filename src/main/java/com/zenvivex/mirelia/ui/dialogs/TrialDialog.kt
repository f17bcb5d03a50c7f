/*
 * Shows a trial or subscription offer dialog whose labels depend on the user's trial and lock
 * state and on the specialOffer flag. onCreateView inflates the binding, onViewCreated wires the
 * close, purchase, not-now, privacy and terms controls, and then registers a one-shot pre-draw
 * listener. That listener reads the same binding after layout to set the scroll content's top
 * padding. The binding lives only between onCreateView and onDestroyView, so every access goes
 * through safe calls.
 */
package com.zenvivex.mirelia.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible

import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.TrialDialogBinding
import com.zenvivex.mirelia.infrastructure.ads.AdProviderSelector
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.Utils

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class TrialDialog : Hilt_TrialDialog() {

    @Inject lateinit var adsProvidersManager: AdProviderSelector
    @Inject lateinit var apiInterface: ApiInterface

    override val fragmentTag: String = TrialDialog::class.java.simpleName

    /**
     * Non-null only while the view exists; the nested listener also reads it through the dialog.
     */
    private var binding: TrialDialogBinding? = null

    /**
     * Read only in onViewCreated, so it must be set before the view is created to affect this
     * dialog.
     */
    var specialOffer: Boolean = false

    /**
     * Swallows IllegalStateException from dismiss so the click handlers still go on to notify the
     * listener.
     */
    private fun dismissWithCheck() {
        try {
            dismiss()
        } catch (_: IllegalStateException) {
            // Ignore
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        binding = TrialDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment keeps no reference to the destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.closeButton?.setOnClickListener {
            dismissWithCheck()
            listener?.onDismissRequested()
        }

        // A missing state counts as trial not used; a used trial or a locked user gets the plain
        // subscribe label.
        val trialUsed = user.state?.trialUsed ?: false
        if (trialUsed || user.isLocked) {
            binding?.buyLabel?.text = getString(R.string.subscribe)
        } else {
            binding?.buyLabel?.text = getString(R.string.try_7_days_free)
        }

        binding?.purchaseButton?.setOnClickListener {
            // Falls back to a fixed source name when no statsSource was supplied.
            val statsHelper = statsSource ?: "Trial dialog"
            // Nullable cast, so a detached fragment passes a null activity rather than throwing.
            val activity = activity as AppCompatActivity?
            Utils.startSubscriptionPurchaseFlow(
                user, activity, statsHelper, adsProvidersManager, inAppHelper, apiInterface,
                purchaseCancelListener = {
                    this.purchaseWasCancelled = true
                }
            )
        }

        // With a special offer the not-now button is hidden and never gets a listener; otherwise
        // it dismisses and reports onPurchaseFinished, not onDismissRequested.
        if (specialOffer) {
            binding?.notNowButton?.visibility = View.GONE
        } else {
            binding?.notNowButton?.setOnClickListener {
                dismissWithCheck()
                listener?.onPurchaseFinished()
            }
        }

        if (specialOffer) {
            binding?.introLabel?.text = getString(R.string.trial_dialog_anon_title)
            binding?.backgroundView?.setImageResource(R.drawable.anon_trial_dialog_background)
        }

        binding?.privacyButton?.paint?.isUnderlineText = true
        binding?.privacyButton?.setOnClickListener { Utils.openPrivacyPage(it.context) }
        binding?.termsButton?.paint?.isUnderlineText = true
        binding?.termsButton?.setOnClickListener { Utils.openTermsPage(it.context) }

        // show the short subscription terms with the product's price when it is known
        if (!user.isLocked) {
            // The terms label is only filled and shown when both an active subscription and its
            // "subs" price are found.
            inAppHelper.findActiveSubscription()?.let {
                val price = inAppHelper.getPriceForSku(it.productId, "subs")
                if (price != null) {
                    binding?.termsLabel?.text = getString(R.string.terms_desc_short, price)
                    binding?.termsLabel?.isVisible = true
                }
            }
        }

        // Waits for the first pre-draw so the heights and positions read by the listener are
        // already measured.
        view.viewTreeObserver.addOnPreDrawListener(
            ScrollPaddingPreDrawListener(view, this)
        )
    }

    /**
     * After the view is created, we want to evaluate how much space is available
     * inside the dialog and add padding as necessary so there is space to scroll
     * when the display area is limited.
     *
     * The recalculation will only be done if the terms label is displayed.
     */
    class ScrollPaddingPreDrawListener(
        private val view: View,
        private val dialog: TrialDialog
    ) : ViewTreeObserver.OnPreDrawListener {

        override fun onPreDraw(): Boolean {
            if (view.viewTreeObserver.isAlive) {
                // Removes itself first so the adjustment runs once; the isAlive check avoids
                // calling remove on a dead observer.
                view.viewTreeObserver.removeOnPreDrawListener(this)
            }
            if (dialog.binding?.termsLabel?.isVisible == true) {
                dialog.binding?.stubStretch?.isVisible = false

                val scrollViewHeight = dialog.binding?.scrollView?.height!!
                val summaryFloorHeight = dialog.binding?.termsButton?.y!! +
                    dialog.binding?.termsButton?.height!! -
                    dialog.binding?.scrollContentContainer?.paddingTop!!
                // Example: scroll height 1000, termsButton y 700 plus height 50 minus paddingTop 0
                // gives 750, so padding 250. Subtracting paddingTop keeps an earlier padding from
                // inflating the result.
                val paddingSize = scrollViewHeight - summaryFloorHeight

                // With 32dp equal to 64px, 250 becomes 186. A negative value is clamped to 0
                // below.
                val correctedPadding = (paddingSize - Utils.dpToPx(32f, dialog.requireContext()))
                dialog.binding?.scrollContentContainer?.setPadding(
                    dialog.binding?.scrollContentContainer?.paddingStart ?: 0,
                    correctedPadding.toInt().coerceAtLeast(0),
                    dialog.binding?.scrollContentContainer?.paddingEnd ?: 0,
                    dialog.binding?.scrollContentContainer?.paddingBottom ?: 0
                )
            } else {
                // Without the terms label, the stretch stub takes the slack and the top padding
                // resets to 0.
                dialog.binding?.stubStretch?.isVisible = true
                dialog.binding?.scrollContentContainer?.setPadding(
                    dialog.binding?.scrollContentContainer?.paddingStart ?: 0,
                    0,
                    dialog.binding?.scrollContentContainer?.paddingEnd ?: 0,
                    dialog.binding?.scrollContentContainer?.paddingBottom ?: 0
                )
            }

            // Returning true lets the current frame draw.
            return true
        }
    }

}
