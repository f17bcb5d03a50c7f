package api.model

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenvivex.mirelia.ui.MainActivity
import com.google.android.gms.auth.blockstore.StoreBytesData
import kotlinx.coroutines.tasks.await

class User {

    /**
     * Saves the access token to Block Store on each call, replacing whatever was stored before.
     */
    class AccessTokenSaver(private val token: String?, private val user: User) {
        suspend operator fun invoke() {
            val builder = StoreBytesData.Builder()
            // A null token is stored as an empty byte array, so the Block Store entry is
            // overwritten rather than left holding an older token.
            builder.setBytes((token ?: "").toByteArray())

            // Cloud backup is only requested when end-to-end encryption is available
            val encryptionAvailable = try {
                // Any failure of the availability check counts as unavailable, which keeps the
                // token on the device only.
                getBlockstoreClient(user).isEndToEndEncryptionAvailable.await()
            } catch (e: Throwable) {
                false
            }
            builder.setShouldBackupToCloud(encryptionAvailable)

            // A failed store is swallowed, so a login never fails because Block Store is
            // unreachable.
            try {
                getBlockstoreClient(user).storeBytes(builder.build()).await()
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Each broadcaster below sends a local in-app broadcast, so only receivers registered in this
     * process get it.
     */
    class LoginFinishedBroadcaster(private val user: User) {
        operator fun invoke() {
            getContext(user).let { LocalBroadcastManager.getInstance(it) }
                .sendBroadcast(Intent("user.login_finished"))
        }
    }

    /**
     * Starts the activity with the given intent; any flags on it decide how the back stack is
     * handled.
     */
    class MainActivityLauncher(
        private val activity: MainActivity,
        private val intent: Intent,
    ) {
        operator fun invoke() {
            return activity.startActivity(intent)
        }
    }

    /**
     * Sends both events because a new account is also a fresh profile; listeners for either one
     * get notified.
     */
    class NewUserBroadcaster(private val user: User) {
        operator fun invoke() {
            getContext(user).let { LocalBroadcastManager.getInstance(it) }
                .sendBroadcast(Intent("user.login_finished"))
            getContext(user).let { LocalBroadcastManager.getInstance(it) }
                .sendBroadcast(Intent("user.profile_updated"))
        }
    }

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
}
