/*
 * Collects an email address and a message from the user, optionally adds in-app purchase records,
 * gathers device, account and download diagnostics, and posts everything as one multipart feedback
 * request. The submit menu item either goes through fetchPurchases, which loads purchases on an IO
 * coroutine and hands a JSON receipt (or null) to buildFeedback on the main thread, or calls
 * buildFeedback directly with null. buildFeedback validates the input, builds the diagnostics text
 * and shows a blocking progress dialog. It then appends network and file details off the main
 * thread and returns to the main thread to call submitFeedback, which sends the request and
 * dismisses the dialog on every outcome. The view binding is the shared state, set in onCreate and
 * released in onDestroy.
 */
package com.zenvivex.mirelia.ui.feedback

import android.app.ProgressDialog
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Build
import android.os.Bundle
import android.util.Patterns
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.Toast
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.zenvivex.mirelia.ApiHosts
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.ActivitySupportBinding
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.ContentType as BookCategory
import com.zenvivex.mirelia.infrastructure.utils.InAppHelper
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.zenvivex.mirelia.infrastructure.utils.formatIso8601
import com.zenvivex.mirelia.ui.reader.ReaderActivity
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import mybooks.DownloadedBooksDataSource
import java.net.URL
import java.util.Date
import java.util.Scanner
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.bookmarks.BooksManager
import api.model.Book
import api.model.User
import network.NetworkHelper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import time.Clock

@AndroidEntryPoint
class FeedbackActivity : Hilt_FeedbackActivity() {
    @Inject lateinit var apiInterface: ApiInterface
    @Inject lateinit var inAppHelper: InAppHelper
    @Inject lateinit var booksManager: BooksManager
    @Inject lateinit var prefUtils: PrefUtils
    @Inject lateinit var downloadedBooksDataSource: DownloadedBooksDataSource
    @Inject lateinit var user: User
    @Inject lateinit var clock: Clock
    @Inject lateinit var trackingUtils: TrackingUtils
    @Inject lateinit var networkHelper: NetworkHelper

    /**
     * Nullable so onDestroy can drop the view hierarchy; the menu handler uses !! because its
     * provider only runs while the activity is resumed, and buildFeedback uses safe calls instead.
     */
    private var binding: ActivitySupportBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // disable orientation for small screens
        if (!resources.getBoolean(R.bool.is_tablet)) {
            requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }

        binding = ActivitySupportBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Prefill from the launching intent: a missing message key leaves the field empty and a
        // missing details key leaves the checkbox unchecked.
        val bundle = intent.extras
        if (bundle != null) {
            binding!!.messageField.setText(bundle.getString(EXTRA_MESSAGE))
            binding!!.attachPurchasesCheckbox.isChecked = bundle.getBoolean(EXTRA_INCLUDE_DETAILS, false)
        }

        // Registered against this lifecycle with RESUMED, so the submit and up items are active
        // only while the activity is resumed and are removed automatically afterwards.
        addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(
                    menu: Menu,
                    menuInflater: MenuInflater,
                ) {
                    menuInflater.inflate(R.menu.support, menu)
                }

                override fun onPrepareMenu(menu: Menu) {
                    super.onPrepareMenu(menu)
                }

                override fun onMenuClosed(menu: Menu) {
                    super.onMenuClosed(menu)
                }

                override fun onMenuItemSelected(menuItem: MenuItem) =
                    when (menuItem.itemId) {
                        android.R.id.home -> {
                            finish()
                            true
                        }
                        // The checkbox only decides whether purchases are loaded first; both paths
                        // end in buildFeedback, with a receipt or with null.
                        R.id.action_submit -> {
                            if (binding!!.attachPurchasesCheckbox.isChecked) {
                                fetchPurchases()
                            } else {
                                buildFeedback(null)
                            }
                            true
                        }
                        else -> {
                            // Returning false leaves unknown items to other menu handlers.
                            false
                        }
                    }
            },
            this,
            Lifecycle.State.RESUMED,
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        binding = null
    }

    /**
     * loads inapp purchase details in background thread
     */
    private fun fetchPurchases() {
        // loadPurchases runs on the IO dispatcher; an empty list keeps the receipt null so no
        // receipt part is sent, otherwise the whole list is serialized to JSON.
        this.lifecycleScope.launch(Dispatchers.IO) {
            val purchases = inAppHelper.loadPurchases()
            var receipt: String? = null
            if (!purchases.isEmpty()) {
                receipt = Gson().toJson(purchases)
            }
            // Back on the main thread because buildFeedback reads the views and shows a toast and
            // a dialog.
            this@FeedbackActivity.lifecycleScope.launch(Dispatchers.Main) {
                buildFeedback(receipt)
            }
        }
    }

    private fun buildFeedback(receipt: String?) {
        val email = binding?.emailField?.text?.toString()?.trim()
        if (email.isNullOrEmpty()) {
            return
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, R.string.malformed_email, Toast.LENGTH_SHORT).show()
            return
        }

        // When the connection check returns false, submission stops here, before any dialog is
        // shown or text is gathered.
        if (!networkHelper.checkConnection(true)) {
            return
        }

        // An empty message is only checked after the email and connection checks, and it also
        // returns without feedback to the user.
        val message = binding?.messageField?.text?.toString()?.trim()
        if (message.isNullOrEmpty()) {
            return
        }

        // One "label: value" line per entry; optional entries are skipped when their value is null
        // or empty, so the line count varies by device and account.
        val details = buildString {
            val model = Build.MODEL
            if (model.isNotEmpty()) {
                append("Device: $model")
                appendLine()
            }
            append("Android version: ${Build.VERSION.RELEASE}")
            appendLine()
            append("Android version SDK: ${Build.VERSION.SDK_INT}")
            appendLine()
            append("Android version incremental: ${Build.VERSION.INCREMENTAL}")
            appendLine()
            // The security patch field only exists from API 23, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                append("Android security patch: ${Build.VERSION.SECURITY_PATCH}")
                appendLine()
            }
            append("Android build ID: ${Build.ID}")
            appendLine()
            append("Android fingerprint: ${Build.FINGERPRINT}")
            appendLine()
            append("App ID: com.zenvivex.listen")
            appendLine()
            append("App version: 13.5.4 (542)")
            appendLine()
            val appsFlyerId = Utils.cachedSource
            if (appsFlyerId != null) {
                append("AppsFlyer ID: $appsFlyerId")
                appendLine()
            }
            val tz = TimeZone.getDefault()
            append("Timezone: ${tz.getDisplayName(false, TimeZone.SHORT)} (${tz.id})")
            appendLine()
            // Raw epoch milliseconds, followed by the same instant formatted in local time on the
            // next line.
            append("Current device time (GMT): ${clock.currentTimeMillis()}")
            appendLine()
            append("Current device time (local): ${Date(clock.currentTimeMillis()).formatIso8601()}")
            appendLine()
            // The second line break leaves a blank line between the device block and the account
            // block.
            appendLine()
            val token = user.accessToken
            if (token != null) {
                append("Access token: $token")
                appendLine()
            }
            val adToken = user.userId
            if (adToken != null) {
                append("Ad token: $adToken")
                appendLine()
            }
            val adId = trackingUtils.googleAdId
            if (adId != null) {
                append("Advertising ID: $adId")
                appendLine()
            }
            append("Subscription active: ${user.isLocked}")
            appendLine()
            val expiryDate = user.expiryDate
            if (expiryDate != null) {
                // Epoch milliseconds of the expiry, with the formatted local form on the following
                // line.
                append("Subscription active till (GMT): ${expiryDate.time}")
                appendLine()
                append("Subscription active till (local): ${expiryDate.formatIso8601()}")
                appendLine()
            }
        }

        // Non-cancelable, so the user can't dismiss it while work is in flight; only the callbacks
        // in submitFeedback dismiss it.
        val progress =
            ProgressDialog(this).apply {
                isIndeterminate = true
                setCancelable(false)
                setMessage(getString(R.string.feedback_sending))
            }
        progress.show()

        this.lifecycleScope.launch(Dispatchers.IO) {
            // Copies the main-thread text so more lines can be appended on the IO thread.
            val buffer = StringBuilder(details)

            try {
                // The "\A" delimiter makes the scanner return the whole response as one token; any
                // error, including an empty body where next() throws, is swallowed and the IP line
                // is simply left out.
                Scanner(URL(ApiHosts.local("https://api.ipify.org")).openStream(), "UTF-8").use { s ->
                    val ip = s.useDelimiter("\\A").next()
                    if (ip.isNotEmpty()) {
                        buffer.append("IP: $ip")
                        buffer.appendLine()
                    }
                }
            } catch (e: Throwable) {
                // ignore
            }

            val readerApp = ReaderActivity.getReaderVersions(this@FeedbackActivity)
            // The second element of the pair takes precedence: with (A, B) B's version is
            // reported, and with (A, null) A's is; nothing is written when both are null or the
            // chosen one has no versionName.
            listOfNotNull(readerApp.second, readerApp.first).firstOrNull()?.let {
                it.versionName?.let { versionName ->
                    buffer.append("Reader version: $versionName")
                    buffer.appendLine()
                }
            }

            // Audiobooks are listed before ebooks; books with no preferred format or no existing
            // file are skipped, so the header can appear with no rows beneath it.
            val books = mutableListOf<Book>()
            books.addAll(downloadedBooksDataSource.getBooks(BookCategory.AUDIOBOOKS))
            books.addAll(downloadedBooksDataSource.getBooks(BookCategory.EBOOKS))
            if (books.isNotEmpty()) {
                buffer.appendLine()
                buffer.appendLine()
                buffer.append("Downloaded books (id|title|format|file size|last modified):")
                buffer.appendLine()
                books.forEach { book ->
                    val format = book.getPreferredFormat()
                    if (format != null) {
                        val file = book.getFormatFile(format, this@FeedbackActivity, booksManager, prefUtils)
                        if (file.exists()) {
                            // Columns are separated by " | " in the order the header names them;
                            // size is in bytes and last modified is epoch milliseconds.
                            buffer.append("${book.id} | ${book.title} | ${format.type?.abbr} | ${file.length()} | ${file.lastModified()}")
                            buffer.appendLine()
                        }
                    }
                }
            }

            // Switches to the main thread because submitFeedback touches the progress dialog and
            // launches from the activity's scope.
            withContext(Dispatchers.Main) {
                submitFeedback(email, message, receipt, buffer.toString(), progress)
            }
        }
    }

    /**
     * Assembles the multipart parts on the calling thread and sends them on IO; the result is
     * posted back to the main thread for UI updates.
     */
    private fun submitFeedback(
        email: String,
        message: String,
        receipt: String?,
        details: String?,
        progress: ProgressDialog,
    ) {
        val emailTextPart = MultipartBody.Part.createFormData("email", email)
        val messageTextPart = MultipartBody.Part.createFormData("message", message)
        // Details and receipt travel as text/plain file parts named details.txt and receipt.txt;
        // an empty or null value gives a null part, passed to postFeedback as is.
        val detailsFilePart =
            if (!details.isNullOrEmpty()) {
                MultipartBody.Part.createFormData("details", "details.txt", details.toRequestBody("text/plain".toMediaType()))
            } else {
                null
            }
        val receiptFilePart =
            if (!receipt.isNullOrEmpty()) {
                MultipartBody.Part.createFormData("receipt", "receipt.txt", receipt.toRequestBody("text/plain".toMediaType()))
            } else {
                null
            }

        // A success whose body reports success=false gets the same failure toast as a request
        // failure, and in both cases the activity stays open with the entered text so the user can
        // resubmit.
        this.lifecycleScope.launch(Dispatchers.IO) {
            apiInterface
                .postFeedback(
                    emailTextPart,
                    messageTextPart,
                    receiptFilePart,
                    detailsFilePart,
                ).onSuccess {
                    this@FeedbackActivity.lifecycleScope.launch(Dispatchers.Main) {
                        progress.dismiss()
                        if (it.success) {
                            Toast.makeText(
                                this@FeedbackActivity,
                                R.string.feedback_sent_thanks,
                                Toast.LENGTH_SHORT,
                            ).show()
                            // The activity closes only on a confirmed success.
                            finish()
                        } else {
                            Toast.makeText(this@FeedbackActivity, R.string.feedback_failed, Toast.LENGTH_SHORT).show()
                        }
                    }
                }.onFailure {
                    this@FeedbackActivity.lifecycleScope.launch(Dispatchers.Main) {
                        progress.dismiss()
                        Toast.makeText(this@FeedbackActivity, R.string.feedback_failed, Toast.LENGTH_SHORT).show()
                    }
                }
        }
    }

    companion object {
        /**
         * Intent extra keys read in onCreate to prefill the message field and the details
         * checkbox.
         */
        const val EXTRA_MESSAGE = "message"
        const val EXTRA_INCLUDE_DETAILS = "include_details"
    }
}
