/*
 * Shows a full-screen, untitled dialog that serves as an in-house interstitial ad and reports its
 * lifecycle to an AdEventListener. Callers build it with newInstance, which stores the listener,
 * and can show it under the tag from getTag. The subscribe button notifies the listener and opens
 * an external page. Every dismissal reports onAdClosed.
 */
package com.zenvivex.mirelia.infrastructure.ads

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.DialogCustomInterstitialAdsBinding
import com.zenvivex.mirelia.infrastructure.utils.FirebaseHelper
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.Utils
import api.model.User
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class CustomInterstitialAdsDialog : Hilt_CustomInterstitialAdsDialog() {

    companion object {
        private val TAG: String = CustomInterstitialAdsDialog::class.java.simpleName

        /**
         * The listener is held only in a field, not in arguments, so a dialog the system recreates
         * has no listener and its callbacks do nothing.
         */
        fun newInstance(listener: AdEventListener): CustomInterstitialAdsDialog {
            val dialog = CustomInterstitialAdsDialog()
            dialog.listener = listener

            return dialog
        }

        fun getTag(): String {
            return TAG
        }
    }

    @Inject
    lateinit var user: User

    @Inject
    lateinit var firebaseHelper: FirebaseHelper

    @Inject
    lateinit var router: Router

    /**
     * Nullable so the view can be released in onDestroyView; the ?. calls skip work when no view
     * exists.
     */
    private var binding: DialogCustomInterstitialAdsBinding? = null
    private var listener: AdEventListener? = null

    private fun onAdsClick() {
        listener?.onAdLoaded()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the dialog is built so the full-screen style takes effect.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogCustomInterstitialAdsBinding.inflate(inflater, container, false)

        binding?.subscribeButton?.setOnClickListener {
            onAdsClick()
            Utils.openUrl("https://www.youtube.com/@mirelia8805", it.context)
        }

        binding?.closeButton?.setOnClickListener {
            dismiss()
        }

        listener?.onAdFailed()

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Covers the close button and other dismissals such as back press.
     */
    override fun onDismiss(dialog: DialogInterface) {
        listener?.onAdClosed()

        super.onDismiss(dialog)
    }

}
