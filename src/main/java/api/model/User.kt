/*
 * Keeps the login session in PrefUtils, and each read of the logged-in, user id, merchant and lock
 * properties goes back to it. The login paths (new user, external site token, purchase receipts)
 * call ApiInterface, overwrite the stored token, merchant id, site flag and session token, and
 * send local broadcasts on the main dispatcher. Login, subscription-status and ad-token requests
 * each keep an in-flight Deferred, which later callers await instead of sending a duplicate
 * request. The access token is mirrored to Block Store and read back at construction when prefs
 * hold none. Int results mostly use 0 for success or nothing to do, and 1 or 2 for failure.
 */
package api.model

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import analytics.FirebaseAnalyticsHelper
import com.zenvivex.mirelia.MireliaApplication
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.zenvivex.mirelia.ui.feedback.FeedbackActivity
import com.google.android.gms.auth.blockstore.Blockstore
import com.google.android.gms.auth.blockstore.BlockstoreClient
import com.google.android.gms.auth.blockstore.StoreBytesData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import org.json.JSONException
import org.json.JSONObject
import time.Clock
import java.util.Date
import java.util.concurrent.TimeUnit
import com.zenvivex.mirelia.ui.MainActivity

/**
 * Apart from state and the in-flight Deferreds, no session data is kept in fields; each getter
 * below reads prefUtils anew, so it reflects the latest write from any path.
 */
class User internal constructor(
    private val appContext: Context,
    private val clock: Clock,
    private val api: ApiInterface,
    private val trackingUtils: TrackingUtils,
    private val prefUtils: PrefUtils,
    private val firebaseAnalyticsHelper: FirebaseAnalyticsHelper,
) {
    /**
     * Set from a successful status call and cleared by reset. It is not persisted, so it stays
     * null after a restart until updateRemoteSubscriptionStatus succeeds.
     */
    var state: SubscriptionInfo? = null
        private set

    /**
     * Lazy, so the starting value is read from prefs on first use rather than at construction.
     * After that it changes only when the code below emits, not when the prefs change.
     */
    private val loggedInFlow by lazy { MutableStateFlow(isLoggedIn) }

    val loggedInStateFlow: StateFlow<Boolean> by lazy { loggedInFlow.asStateFlow() }

    /**
     * SupervisorJob keeps one failed child from cancelling the other work in the same scope. The
     * Default scope runs network and pref work, and mainScope runs broadcasts and starts
     * activities.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * requestNewUser, requestSiteUser and loginWithReceipts all share this. While one login is
     * active, a call to any of them awaits it and returns its code instead of starting another,
     * even when the kinds differ.
     */
    private var loginDeferred: Deferred<Int?>? = null
    private var subscriptionDeferred: Deferred<Int?>? = null
    private var adTokenDeferred: Deferred<Boolean>? = null

    /**
     * Read by restoreAccessToken and, through the companion's getBlockstoreClient, by
     * AccessTokenSaver.
     */
    private val blockstoreClient: BlockstoreClient = Blockstore.getClient(appContext)

    /**
     * Logged in means an access token is stored. The session token behind userId is separate: each
     * login path clears it, so it can be null while logged in.
     */
    val isLoggedIn: Boolean
        get() = prefUtils.hasAccessToken

    val userId: String?
        get() = if (isLoggedIn) prefUtils.prefV2 else null

    val accessToken: String?
        get() = prefUtils.accessToken

    val merchantId: String?
        get() = prefUtils.merchantId

    /**
     * The login token, which also keys the encryption of downloaded books.
     */
    fun getRefreshToken(): String? = accessToken

    val expiryDate: Date?
        get() = prefUtils.expirationDate

    val hasUserId: Boolean
        get() = !userId.isNullOrEmpty()

    /**
     * True while the stored expiration date lies in the future; shouldRequestRemote is then false
     * even when a user id exists.
     */
    val isLocked: Boolean
        get() = prefUtils.isExpirationInFuture

    val shouldRequestRemote: Boolean
        get() = !isLocked && hasUserId

    /**
     * When this is true, syncPurchases returns 0 without calling the API, so logged-in site
     * accounts skip receipt sync.
     */
    val needsPurchaseSync: Boolean
        get() = isLoggedIn && prefUtils.isSiteAccount

    /**
     * A stored session token implies the ads model was accepted. An empty access token starts an
     * asynchronous Block Store restore, so the token may show up in prefs some time after
     * construction.
     */
    init {
        if (hasUserId) {
            prefUtils.isAdsModelAccepted = true
        }
        if (accessToken.isNullOrEmpty()) {
            restoreAccessToken()
        }
    }

    /**
     * Any failure or missing data is swallowed by runCatching, and empty bytes (written when the
     * token was cleared) are skipped. The restore uses setAccessTokenIfEmpty rather than
     * setAccessToken, which would write the value back to Block Store again.
     */
    private fun restoreAccessToken() {
        scope.launch {
            val data = runCatching { blockstoreClient.retrieveBytes().await() }.getOrNull()
            val restoredToken = data?.let { String(it, Charsets.UTF_8) }
            if (restoredToken.isNullOrEmpty()) return@launch
            prefUtils.setAccessTokenIfEmpty(restoredToken)
        }
    }

    private fun setSubscribed(subscribed: Boolean) {
        prefUtils.isSiteAccount = subscribed
    }

    private fun setExpiryDate(date: Date?) {
        prefUtils.expirationDate = date
    }

    /**
     * Passing null stores empty bytes in Block Store through AccessTokenSaver, which makes the
     * next restoreAccessToken find nothing.
     */
    fun setAccessToken(accessToken: String?) {
        prefUtils.accessToken = accessToken
        // Keep a copy of the token in Block Store so it can be restored after reinstall
        scope.launch { AccessTokenSaver(accessToken, this@User)() }
    }

    /**
     * As in init, any non-empty session token marks the ads model accepted; clearing the token
     * does not undo that flag.
     */
    fun setSessionToken(sessionToken: String?) {
        prefUtils.prefV2 = sessionToken
        if (!sessionToken.isNullOrEmpty()) {
            prefUtils.isAdsModelAccepted = true
        }
    }

    /**
     * Emits after each merchant change, so flow collectors also hear about logins and resets that
     * go through this call.
     */
    fun setMerchantId(merchantId: String?) {
        prefUtils.merchantId = merchantId
        scope.launch { loggedInFlow.emit(isLoggedIn) }
    }

    /**
     * Sends only the push flag. The local pref takes the value the server sends back, so it stays
     * unchanged if the call fails or the response has no settings.
     */
    suspend fun setPushNotificationsEnabled(isEnabled: Boolean) {
        if (!isLoggedIn) return

        val settings = UserProfileResponse.Settings().apply {
            pushNotificationsEnabled = isEnabled
        }

        val responseData = api.updateSettings(settings).getOrNull() ?: return
        val profileSettings = responseData.settings ?: return
        
        prefUtils.isReceivePush = profileSettings.pushNotificationsEnabled
    }


    /**
     * With resetSubscribed true, the access token, merchant and site flag are kept; only the
     * session token, expiry and state are cleared, and then the status is fetched again if the
     * user is still logged in. With false, this is a full logout: it reports to tracking with the
     * merchant id read before clearing it, emits the flow and broadcasts user.login_finished.
     */
    fun reset(resetSubscribed: Boolean, logSource: String?) {
        setSessionToken(null)
        setExpiryDate(null)
        state = null

        if (!resetSubscribed) {
            trackingUtils.reportUserReset(logSource, merchantId)

            setAccessToken(null)
            setSubscribed(false)
            setMerchantId(null)

            scope.launch { loggedInFlow.emit(isLoggedIn) }
            mainScope.launch { LoginFinishedBroadcaster(this@User)() }
        }
        if (resetSubscribed && isLoggedIn) {
            scope.launch {
                updateRemoteSubscriptionStatus("user_reset")
            }
        }
    }
    /**
     * If the local and server push flags differ, the local choice wins and is sent to the server;
     * for example, local true and server false calls setPushNotificationsEnabled(true). The
     * profile broadcast is sent even when the response has no settings, but not when the request
     * fails.
     */
    suspend fun loadProfileSettings() {
        if (!isLoggedIn) return

        val responseData = api.getSettings().getOrNull() ?: return

        responseData.settings?.let { profileSettings ->
            val serverReceivePush = profileSettings.pushNotificationsEnabled
            val localReceivePush = prefUtils.isReceivePush

            when {
                localReceivePush && !serverReceivePush -> setPushNotificationsEnabled(true)
                !localReceivePush && serverReceivePush -> setPushNotificationsEnabled(false)
                else -> prefUtils.isReceivePush = serverReceivePush
            }
            
            profileSettings.merchantId?.let { setMerchantId(it) }
        }

        mainScope.launch { ProfileSettingsBroadcaster(this@User)() }
    }

    /**
     * Logged-in users sync their receipts. Logged-out users with skus log in with the receipts.
     * With no skus nothing is sent and 0 is returned. payloads and signatures are read by sku
     * index, so they must be at least as long as skus.
     */
    suspend fun submitPurchases(
        skus: List<String>?,
        payloads: List<String>,
        signatures: List<String>,
    ): Int? = when {
        isLoggedIn -> syncPurchases(payloads, signatures)
        !skus.isNullOrEmpty() -> {
            val requests = skus.indices.map {
                ApiInterface.BuySubscriptionRequest(payloads[it], signatures[it])
            }
            loginWithReceipts(requests)
        }
        else -> 0
    }

    /**
     * Sends the new token together with the one stored before. The stored token is replaced only
     * on success, so after a failure the next call sends the same old value again.
     */
    suspend fun registerFcmDevice(gcmToken: String) {
        val result = api.registerDevice(
            gcmToken,
            prefUtils.gcmToken,
            "13.5.4 (542)",
        ).getOrNull()
        if (result?.success == true) {
            prefUtils.gcmToken = gcmToken
        }
    }

    /**
     * A logged-out caller first creates a user, passing adToken to that call, and then this method
     * calls itself so the logged-in check runs again; innerRequestAdToken does not send adToken.
     * Any other code from requestNewUser, null included, gives false.
     */
    suspend fun requestAdToken(adToken: String): Boolean? {
        return if (isLoggedIn) {
            innerRequestAdToken()
        } else {
            when (requestNewUser("request_ad_token", adToken)) {
                0 -> requestAdToken(adToken)
                else -> false
            }
        }
    }

    suspend fun requestNewUser(logSource: String, adToken: String?): Int? {
        return if (loginDeferred?.isActive == true) {
            loginDeferred?.await()
        } else {
            scope.async {
                // A failed request or a response without success returns 2 and changes nothing.
                val response = api.createNewUser("", logSource, adToken).getOrNull()
                if (response?.success != true) { // sanity check
                    2
                } else {
                    // A full logout comes first so that no session, merchant or flags from an
                    // earlier account survive; the new values are then written over the cleared
                    // ones.
                    reset(false, logSource)
                    firebaseAnalyticsHelper.logLogin("new_user")

                    setAccessToken(response.token)
                    setMerchantId(response.merchantId)
                    setSubscribed(response.siteAccount)
                    setSessionToken(null)
                    loggedInFlow.emit(isLoggedIn)
                    mainScope.launch { NewUserBroadcaster(this@User)() }

                    0
                }
            }
                .apply { loginDeferred = this }
                .await()
        }
    }

    suspend fun requestSiteUser(accessToken: String, logSource: String): Int? {
        return if (loginDeferred?.isActive == true) {
            loginDeferred?.await()
        } else {
            scope.async {
                val response = api.loginWithExternalToken(accessToken, logSource).getOrNull()
                if (response?.success != true) { // something's wrong
                    2
                } else {
                    reset(false, logSource)
                    firebaseAnalyticsHelper.logLogin("site_user")

                    setAccessToken(response.token)
                    setMerchantId(response.merchantId)
                    setSubscribed(response.siteAccount)
                    setSessionToken(null)
                    mainScope.launch { SiteUserLoginBroadcaster(this@User)() }
                    // This runs inside the same Deferred, so callers waiting on this login also
                    // wait for the status refresh. Its code is discarded, and 0 is returned.
                    updateRemoteSubscriptionStatus("request_site_user")
                    0
                }
            }
                .apply { loginDeferred = this }
                .await()
        }
    }

    /**
     * Returns 1 when logged out or when the request fails. A response without success still
     * returns 0 and still broadcasts, but leaves state, expiry and merchant unchanged.
     */
    suspend fun updateRemoteSubscriptionStatus(logSource: String?): Int? {
        if (!isLoggedIn) return 1

        return if (subscriptionDeferred?.isActive == true) {
            subscriptionDeferred?.await()
        } else {
            scope.async {
                var result: Int? = 0
                val response = api.getSubscriptionStatus(logSource).getOrNull()
                if (response == null) {
                    result = 1
                } else {
                    if (response.success) {
                        state = response.subscriptionInfo
                        val expiry = response.subscriptionStatus
                        // Expiry is written only for an active subscription, so an inactive one
                        // keeps the earlier date; Date reads end as epoch milliseconds.
                        if (expiry?.active == true) {
                            setExpiryDate(Date(expiry.end))
                        }
                        response.merchantId?.let { setMerchantId(it) }

                        loggedInFlow.emit(isLoggedIn)
                    }

                    mainScope.launch { SubscriptionStatusBroadcaster(this@User)() }
                }

                // The isActive check above already treats a finished Deferred as absent; clearing
                // it here also drops the reference.
                subscriptionDeferred = null
                result
            }
                .apply { subscriptionDeferred = this }
                .await()
        }
    }


    /**
     * Concurrent callers share one request. On success the returned ad token becomes the session
     * token, which also marks the ads model accepted.
     */
    private suspend fun innerRequestAdToken(): Boolean? {
        return if (adTokenDeferred?.isActive == true) {
            adTokenDeferred?.await()
        } else {
            scope.async {
                val response = api.getAdToken().getOrNull()
                if (response?.success == true) {
                    setSessionToken(response.adToken)
                    true
                } else {
                    false
                }
            }
                .apply { adTokenDeferred = this }
                .await()
        }
    }

    /**
     * Returns 1 when the request fails or the server rejects the receipts, and 0 on success.
     * Unlike the other login paths, success does not reset first, so the expiry and state from
     * before are kept.
     */
    private suspend fun loginWithReceipts(receipts: List<ApiInterface.BuySubscriptionRequest>): Int? {
        return if (loginDeferred?.isActive == true) {
            loginDeferred?.await()
        } else {
            scope.async {
                val response = api.playInAppLogin(receipts).getOrNull()
                when {
                    response == null -> 1
                    response.success -> {
                        firebaseAnalyticsHelper.logLogin("receipt")

                        setAccessToken(response.token)
                        setMerchantId(response.merchantId)
                        setSubscribed(response.siteAccount)
                        setSessionToken(null)
                        mainScope.launch { LoginFinishedBroadcaster(this@User)() }
                        0
                    }
                    else -> {
                        val message = response.message
                        // Only these two messages log the user out and may open the feedback form;
                        // any other rejection just returns 1.
                        if ("account_inconsistency" == message || "receipt_fetch_fail" == message) {
                            reset(false, message)
                            val now = clock.currentTimeMillis()
                            // The form is skipped if fewer than 5 minutes have passed since
                            // Utils.sessionStart, which moves to now only when the form is shown.
                            // For example, a failure 3 minutes after the last form only resets the
                            // account.
                            val minutes = TimeUnit.MILLISECONDS.toMinutes(now - Utils.sessionStart)
                            if (minutes >= 5) { // 5 minutes
                                Utils.sessionStart = now
                                val sb = StringBuilder()
                                sb.append(appContext.getString(R.string.account_inconsistency_header))
                                    .append(": ")
                                    .append(message).append("\n")
                                    .append(appContext.getString(R.string.purchase_timestamp))
                                    .append(" ").append(now).append("\n")
                                    .append(appContext.getString(R.string.purchases_list))
                                    .append("\n")
                                // Each receipt is listed by the orderId from its JSON payload, and
                                // by the raw payload when the JSON is invalid or has no orderId.
                                for (rcp in receipts) {
                                    var rcpInfo = String()
                                    try {
                                        rcpInfo = JSONObject(rcp.data!!).getString("orderId")
                                    } catch (ignored: JSONException) {

                                    }
                                    sb.append(if (!rcpInfo.isNullOrEmpty()) rcpInfo else rcp.data)
                                        .append("\n")
                                }
                                // The form is started only when a main activity is available, from
                                // that activity and on the main scope.
                                val activity = MireliaApplication.getMainActivity()
                                if (activity != null) {
                                    val intent = Intent(appContext, FeedbackActivity::class.java)
                                    intent.putExtra("message", sb.toString())
                                    intent.putExtra("include_details", true)
                                    mainScope.launch {
                                        activity.startActivity(intent)
                                    }
                                }
                            }
                        }
                        1
                    }
                }.apply {
                    // Every non-null response, successful or not, is followed by a
                    // user.profile_updated broadcast; apply passes the code from when through
                    // unchanged.
                    if (response != null) {
                        mainScope.launch { ReceiptsProfileBroadcaster(this@User)() }
                    }
                }
            }
                .apply { loginDeferred = this }
                .await()
        }
    }

    /**
     * Returns 0 at once for logged-in site accounts, and 1 for empty payloads or a failed request.
     * On success it updates the expiry and returns the status refresh's code. On
     * account_inconsistency it logs out fully and logs in again with the same receipts. Any other
     * rejection broadcasts and returns 1.
     */
    private suspend fun syncPurchases(
        payloads: List<String>,
        signatures: List<String>,
    ): Int? {
        if (needsPurchaseSync) return 0
        if (payloads.isEmpty()) return 1

        val receipts = payloads.indices.map {
            ApiInterface.BuySubscriptionRequest(payloads[it], signatures[it])
        }

        val response = api.syncInAppPurchases(receipts).getOrNull() ?: return 1
        var needsRemoteUpdate = false

        when {
            response.success -> {
                val expiry = response.subscriptionStatus
                if (expiry?.active == true) {
                    setExpiryDate(Date(expiry.end))
                }
                needsRemoteUpdate = true
            }
            response.message == "account_inconsistency" -> {
                reset(false, response.message)
                // loginWithReceipts shares loginDeferred, so if another login is already running,
                // that one is awaited and this one is not sent.
                return loginWithReceipts(receipts)
            }
            else -> {
            }
        }

        if (needsRemoteUpdate) {
            return updateRemoteSubscriptionStatus("sync_purchases")
        }

        mainScope.launch { SyncPurchasesBroadcaster(this@User)() }
        return 1
    }


    /**
     * A null token is stored as empty bytes, which overwrites any earlier token in Block Store.
     * Both Block Store calls swallow every failure, so the launching coroutine never sees an
     * exception.
     */
    class AccessTokenSaver(private val token: String?, private val user: User) {
        suspend operator fun invoke() {
            val builder = StoreBytesData.Builder()
            builder.setBytes((token ?: "").toByteArray())

            // Cloud backup is only requested when end-to-end encryption is available
            val encryptionAvailable = try {
                getBlockstoreClient(user).isEndToEndEncryptionAvailable.await()
            } catch (e: Throwable) {
                false
            }
            builder.setShouldBackupToCloud(encryptionAvailable)

            try {
                getBlockstoreClient(user).storeBytes(builder.build()).await()
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * LocalBroadcastManager delivers only to receivers registered in this app process; the User
     * methods launch these broadcasters on mainScope.
     */
    class LoginFinishedBroadcaster(private val user: User) {
        operator fun invoke() {
            getContext(user).let { LocalBroadcastManager.getInstance(it) }
                .sendBroadcast(Intent("user.login_finished"))
        }
    }

    class MainActivityLauncher(
        private val activity: MainActivity,
        private val intent: Intent,
    ) {
        operator fun invoke() {
            return activity.startActivity(intent)
        }
    }

    /**
     * Sends login_finished first and profile_updated second, so receivers of either action react
     * to a new user.
     */
    class NewUserBroadcaster(private val user: User) {
        operator fun invoke() {
            getContext(user).let { LocalBroadcastManager.getInstance(it) }
                .sendBroadcast(Intent("user.login_finished"))
            getContext(user).let { LocalBroadcastManager.getInstance(it) }
                .sendBroadcast(Intent("user.profile_updated"))
        }
    }

    /**
     * The ProfileSettings, ReceiptsProfile, SubscriptionStatus and SyncPurchases broadcasters all
     * send the same user.profile_updated action, so receivers cannot tell which one sent it.
     */
    class ProfileSettingsBroadcaster(private val user: User) {
        operator fun invoke() {
            getContext(user).let { LocalBroadcastManager.getInstance(it) }
                .sendBroadcast(Intent("user.profile_updated"))
        }
    }

    class ReceiptsProfileBroadcaster(private val user: User) {
        operator fun invoke() {
            getContext(user).let { LocalBroadcastManager.getInstance(it) }
                .sendBroadcast(Intent("user.profile_updated"))
        }
    }

    /**
     * Sends the same action as LoginFinishedBroadcaster.
     */
    class SiteUserLoginBroadcaster(private val user: User) {
        operator fun invoke() {
            getContext(user).let { LocalBroadcastManager.getInstance(it) }
                .sendBroadcast(Intent("user.login_finished"))
        }
    }

    class SubscriptionStatusBroadcaster(private val user: User) {
        operator fun invoke() {
            getContext(user).let { LocalBroadcastManager.getInstance(it) }
                .sendBroadcast(Intent("user.profile_updated"))
        }
    }

    class SyncPurchasesBroadcaster(private val user: User) {
        operator fun invoke() {
            getContext(user).let { LocalBroadcastManager.getInstance(it) }
                .sendBroadcast(Intent("user.profile_updated"))
        }
    }

    /**
     * Gives the nested helper classes above access to a User's private blockstoreClient and
     * appContext.
     */
    companion object {
        private fun getBlockstoreClient(user: User): BlockstoreClient = user.blockstoreClient

        private fun getContext(user: User): Context = user.appContext
    }
}
