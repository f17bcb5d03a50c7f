/*
 * Builds an alert dialog from a custom layout whose message includes the app name, with an OK
 * button that dismisses it and outside taps that cancel it. newInstance records a source string
 * for the dialog. onSaveInstanceState stores that string and onViewStateRestored reads it back, so
 * it survives recreation of the fragment.
 */
package com.zenvivex.mirelia.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SamsungEnergySavingDialog : Hilt_SamsungEnergySavingDialog() {
    @Inject
    lateinit var trackingUtils: TrackingUtils

    /**
     * Defaults to "Unknown" so the value is never null, even when the dialog is created without
     * newInstance.
     */
    private var source = DEFAULT_SOURCE

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = AlertDialog.Builder(context, R.style.AdsDialog)

        // Inflated with a null parent because AlertDialog supplies the container through setView.
        val view = layoutInflater.inflate(R.layout.samsung_energy_saving_dialog, null)
        val message = view.findViewById<TextView>(R.id.message_label)
        message.text = getString(
            R.string.energy_saving_dialog_message,
            getString(R.string.app_name),
        )

        builder.setView(view)

        val ok = view.findViewById<View>(R.id.ok)
        ok.setOnClickListener { dismiss() }

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(true)

        return dialog
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(SOURCE, source)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Falls back to "Unknown" when there is no saved bundle or the key is missing.
        source = savedInstanceState?.getString(SOURCE, DEFAULT_SOURCE) ?: DEFAULT_SOURCE
    }

    companion object {
        val TAG: String = SamsungEnergySavingDialog::class.java.simpleName
        private const val DEFAULT_SOURCE = "Unknown"
        private const val SOURCE = "source"

        fun newInstance(source: String?): SamsungEnergySavingDialog {
            val fragment = SamsungEnergySavingDialog()
            // A null or empty argument both become "Unknown", so the stored source is never empty.
            fragment.source = if (source.isNullOrEmpty()) DEFAULT_SOURCE else source
            return fragment
        }
    }
}
