/*
 * Hosts the app's top-level screen: a bottom navigation bar that swaps one fragment per tab into a
 * container, a round player button showing the current book, and the handling of deep links, push
 * extras and deferred app links, each of which ends in Router. onCreate wires the injected
 * helpers, starts background coroutines, picks the first tab and registers fragment callbacks that
 * keep the action bar title and up arrow matched to the back stack. isFragmentCommitAllowed is
 * raised in onCreate, onResume and onResumeFragments and lowered in onPause and
 * onSaveInstanceState. Broadcast receivers live from onResume to onPause, and the network listener
 * from onCreate to onDestroy.
 */
package com.zenvivex.mirelia.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.ActivityBaseBinding
import com.zenvivex.mirelia.infrastructure.ads.AdsManager
import com.zenvivex.mirelia.infrastructure.api.ApiInterface
import com.zenvivex.mirelia.infrastructure.utils.AppLogger
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.FirebaseHelper
import com.zenvivex.mirelia.infrastructure.utils.ImageFinder
import com.zenvivex.mirelia.infrastructure.utils.InAppHelper
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.PromoManager
import com.zenvivex.mirelia.infrastructure.utils.PurchaseDialogsHelper
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.zenvivex.mirelia.infrastructure.utils.scaleBitmap
import com.zenvivex.mirelia.shared.ImageType
import com.zenvivex.mirelia.ui.catalog.CatalogPagerFragment
import com.zenvivex.mirelia.ui.dialogs.SamsungEnergySavingDialog
import com.zenvivex.mirelia.ui.dialogs.SubscriptionPurchaseDialog
import com.zenvivex.mirelia.ui.mybooks.MyBooksFragment
import com.zenvivex.mirelia.ui.noteworthy.NoteworthyPagerFragment
import com.zenvivex.mirelia.ui.player.PlayerFragment
import com.zenvivex.mirelia.ui.profile.ProfileFragment
import com.zenvivex.mirelia.ui.search.SearchPagerFragment
import com.appsflyer.AppsFlyerLib
import com.facebook.appevents.AppEventsLogger
import com.facebook.applinks.AppLinkData
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.navigation.NavigationBarView
import com.google.firebase.messaging.FirebaseMessaging
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import dagger.hilt.android.AndroidEntryPoint
import api.model.Book
import api.model.User
import mybooks.CurrentBookHelper
import mybooks.DownloadedBooksDataSource
import mybooks.FavoritesDataSource
import app.bookmarks.BooksManager
import time.Clock
import common.CircleOutlineProvider
import tracking.TrackedScreen
import network.NetworkHelper
import com.google.android.gms.security.ProviderInstaller
import transforms.CircleTransform
import transforms.RoundedCornersTransform
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.MalformedURLException
import java.net.URL
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements the provider-installer callbacks to react to security provider installation, and the
 * navigation bar's item listener so that taps on the bottom bar arrive in
 * onNavigationItemSelected.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), ProviderInstaller.ProviderInstallListener, NavigationBarView.OnItemSelectedListener {
  @Inject
  lateinit var booksManager: BooksManager
  @Inject
  lateinit var user: User
  @Inject
  lateinit var firebaseHelper: FirebaseHelper
  @Inject
  lateinit var inAppHelper: InAppHelper
  @Inject
  lateinit var purchaseDialogsHelper: PurchaseDialogsHelper
  @Inject
  lateinit var downloadedBooksDataSource: DownloadedBooksDataSource
  @Inject
  lateinit var currentBookHelper: CurrentBookHelper
  @Inject
  lateinit var networkHelper: NetworkHelper
  @Inject
  lateinit var favoritesDataSource: FavoritesDataSource
  @Inject
  lateinit var clock: Clock
  @Inject
  lateinit var prefUtils: PrefUtils
  @Inject
  lateinit var router: Router
  @Inject
  lateinit var adsManager: AdsManager
  @Inject
  lateinit var apiInterface: ApiInterface
  @Inject
  lateinit var trackingUtils: TrackingUtils
  @Inject
  lateinit var promoManager: PromoManager

  /**
   * Created in onCreate and cleared in onDestroy. Callbacks that can arrive late, such as network,
   * Picasso and broadcast callbacks, use safe calls so they do nothing after destruction, while
   * the !! uses assume the activity is between onCreate and onDestroy.
   */
  private var binding: ActivityBaseBinding? = null
  /**
   * Assigned right after load() is started, so the form's loaded callback can find it and show it.
   */
  private var mConsentForm: ConsentForm? = null
  /**
   * Raised when the provider-install error dialog reports back through onActivityResult, then
   * consumed and cleared in onPostResume.
   */
  private var mRetryProviderInstall: Boolean = false
  /**
   * Set once a non-empty messaging token has been handed to user.registerFcmDevice, so later
   * resumes of this instance skip fetching the token again.
   */
  private var mGcmServiceStarted: Boolean = false
  /**
   * True when the launch intent carries EXTRA_TEST; it suppresses app-event activation and the
   * deferred app-link fetch.
   */
  private var isTest: Boolean = false

  /**
   * Id of the tab whose fragment fills the container. It is 0 until the first selection, and it is
   * never set to the player item, because that item opens content instead of a tab.
   */
  private var mCurrentMenuId: Int = 0
  /**
   * Picasso keeps targets only weakly, so this field holds the latest target strongly; without it
   * the target could be collected before the cover arrives.
   */
  private var playerFabTarget: Target? = null
  /**
   * On every back stack change, writes the current entry count to trackingUtils.productId.
   * Registered in onCreate and removed in onDestroy.
   */
  private val mBackStackChangedListener = FragmentManager.OnBackStackChangedListener {
    trackingUtils.productId = supportFragmentManager.backStackEntryCount
  }
  val adsLoadingLayout: View? get() = binding?.mainAdsLoadingIndicator
  /**
   * Readable from outside but written only here. It records whether a fragment transaction can be
   * committed now without running into saved state.
   */
  var isFragmentCommitAllowed: Boolean = false
    private set

  /**
   * Main-thread handler used to delay screen events by 1000 ms after a fragment signals its
   * transition.
   */
  private val mScreenShotHandler = Handler(Looper.getMainLooper())

  /**
   * Locked users count as not subject, so updateConsent turns on personalised ads for them. For
   * other users the result comes from the consent SDK's EEA-or-unknown location check, which
   * depends on the last consent info update.
   */
  val isAppIsSubjectToGdpr: Boolean get() =
    if (!user.isLocked)
      ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()
    else false

  /**
   * Shows the energy-saving dialog at most once, and only on the matching manufacturer when
   * listened seconds fall between 1 and 300. With 120 seconds the dialog shows and the flag is
   * stored; with 0 or 400 seconds nothing happens and the flag stays false, so a later onResume
   * checks again.
   */
  private fun checkSamsungDialog() {
    if (Utils.isSamsungDevice() && !prefUtils.isManufacturerChecked) {
      val s = prefUtils.samsungListenedSeconds
      if (s > 0 && s <= TimeUnit.MINUTES.toSeconds(5)) {
        SamsungEnergySavingDialog.newInstance("App opened")
            .show(supportFragmentManager, SamsungEnergySavingDialog.TAG)
        prefUtils.isManufacturerChecked = true
      }
    }
  }

  /**
   * Detaching and then attaching the player fragment rebuilds its view with the resources of the
   * new configuration. Other fragments are left as they are.
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    val fragment = supportFragmentManager.findFragmentByTag(PlayerFragment.getTag())
    if (fragment is PlayerFragment) {
      supportFragmentManager
          .beginTransaction()
          .detach(fragment)
          .attach(fragment)
          .commit()    // reload fragment in new layout
    }
  }

  /**
   * Ads and the Firebase helper are initialised before the layout is inflated.
   * isFragmentCommitAllowed must be true before the first tab commit further down.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    adsManager.initAds(this)

    firebaseHelper.init(this)

    binding = ActivityBaseBinding.inflate(layoutInflater)
    setContentView(binding!!.root)

    val intent = intent

    if (intent != null && intent.hasExtra(EXTRA_TEST)) {
      isTest = true
    }

    // Records the start moment on the injected clock in Utils.elapsedTime.
    Utils.elapsedTime = clock.currentTimeMillis()

    isFragmentCommitAllowed = true

    // Phones are locked to portrait, while tablets keep free rotation.
    if (!this.resources.getBoolean(R.bool.is_tablet)) {
      this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
    // The result comes back later through onProviderInstalled or onProviderInstallFailed.
    ProviderInstaller.installIfNeededAsync(this, this)

    // These coroutines are independent, with no order between them, and they are cancelled
    // together with lifecycleScope when the activity is destroyed.
    lifecycleScope.launch(Dispatchers.IO) {
      favoritesDataSource.update(ContentType.ANY)
    }

    lifecycleScope.launch(Dispatchers.IO) {
      user.loadProfileSettings()
    }

    // The list reaches inAppHelper only when the call succeeded, the response's success flag is
    // true and the list is non-empty. Any other outcome leaves inAppHelper untouched.
    lifecycleScope.launch(Dispatchers.IO) {
      val result = apiInterface.getSubscriptionList()

      if (result.isSuccess) {
        val response = result.getOrNull()

        if (response != null && response.success) {
          val subscriptions = response.subscriptions

          if (!subscriptions.isNullOrEmpty()) {
            inAppHelper.setSubscriptions(subscriptions)
          }
        }
      }
    }

    // The warning is set from the current state here so that it is right before the first listener
    // callback; the listener is removed in onDestroy.
    networkHelper.addListener(networkStatusListener)
    if (!networkHelper.isOnline(false)) {
      binding?.noNetworkWarning?.visibility = View.VISIBLE
    }
    binding?.bottomNavigation?.setOnItemSelectedListener(this)
    // Disabled so the bar itself cannot select it; the round player button below opens the current
    // book instead.
    binding?.bottomNavigation?.menu?.findItem(R.id.nav_player)?.isEnabled = false

    // Ebooks open with ignore set to true and audiobooks with ignore set to false, both with
    // autoPlay. Other product types do nothing, and when there is no current book a toast is
    // shown.
    binding?.playerFab?.setOnClickListener {
      val book = currentBookHelper.getCurrentBook(this)
      if (book != null) {
        when (book.productType) {
          ContentType.EBOOKS -> openBookContent(book, true, true)
          ContentType.AUDIOBOOKS -> openBookContent(book, false, true)
          else -> {}
        }
      } else {
        Toast.makeText(this, R.string.current_book_toast, Toast.LENGTH_SHORT).show()
      }
    }

    // The view is clipped to a circle whose diameter comes from the dimension resource, so covers
    // set later appear round.
    binding?.playerFab?.clipToOutline = true
    binding?.playerFab?.outlineProvider = CircleOutlineProvider.create(
      resources.getDimensionPixelSize(R.dimen.bottom_nav_player_button_diameter)
    )
    ViewCompat.setElevation(
      binding!!.bottomNavigation,
      resources.getDimensionPixelSize(R.dimen.bottom_nav_elevation).toFloat()
    )
    ViewCompat.setElevation(
      findViewById<View>(R.id.player_layout),
      resources.getDimensionPixelSize(R.dimen.player_fragment_elevation).toFloat()
    )

    // When online, the saved tab is restored, falling back to noteworthy. When offline, my books
    // is used whatever was saved. The direct call does the commit; setting selectedItemId
    // afterwards fires the listener again with the same id, which then returns early or only pops
    // the back stack.
    val menu = binding!!.bottomNavigation.menu
    val item: MenuItem
    item = if (networkHelper.isOnline(false))
      menu.findItem(savedInstanceState?.getInt(SELECTED_ITEM_ID, R.id.nav_noteworthy) ?: R.id.nav_noteworthy)
    else
      menu.findItem(R.id.nav_my_books)
    onNavigationItemSelected(item)
    binding!!.bottomNavigation.selectedItemId = item.itemId

    // Runs on the first launch only: any pending AppsFlyer or deferred route is opened once, then
    // the flags keep it from repeating, and pushes are enabled by default.
    if (!prefUtils.isTutorialShown) {
      checkRoute()
      prefUtils.isTutorialShown = true
      prefUtils.isReceivePush = true
    }

    supportFragmentManager.addOnBackStackChangedListener(mBackStackChangedListener)
    // The false argument limits these callbacks to fragments of the activity's own manager, so
    // child fragments are not reported.
    supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
      override fun onFragmentCreated(
        fm: FragmentManager,
        fragment: Fragment,
        savedInstanceState: Bundle?
      ) {
        super.onFragmentCreated(fm, fragment, savedInstanceState)
        Utils.playbackPosition = clock.currentTimeMillis()
        // When a fragment invokes this listener, a "screen" event with the back stack count is
        // sent 1000 ms later. Only ObservableFragment and BaseSearchableFragment can receive it,
        // so other fragments never report through this path.
        val listener = ObservableFragment.TransitionListener {
          mScreenShotHandler.postDelayed({
            if (fragment is TrackedScreen) {
              fragment.sendEvent("screen", fm.backStackEntryCount)
            } else if (fragment is PlayerFragment) {
              fragment.sendEvent("screen", fm.backStackEntryCount)
            }
          }, 1000)
        }

        if (fragment is ObservableFragment) {
          fragment.setTransitionListener(listener)
        } else if (fragment is BaseSearchableFragment) {
          fragment.setTransitionListener(listener)
        }
      }

      override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
        super.onFragmentResumed(fm, fragment)
        // The player keeps the action bar as it is
        val actionBar = supportActionBar
        // A TrackedScreen sets the title, and the up arrow is shown only while the back stack has
        // entries.
        if (actionBar != null && fragment !is PlayerFragment) {
          if (fragment is TrackedScreen) {
            actionBar.title = fragment.title
          }
          actionBar.setDisplayHomeAsUpEnabled(fm.backStackEntryCount > 0)
        }
      }

      // A removed fragment, the player included, can leave the back stack empty, so the up arrow
      // is recomputed here.
      override fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment) {
        super.onFragmentDestroyed(fm, fragment)
        supportActionBar?.setDisplayHomeAsUpEnabled(fm.backStackEntryCount > 0)
      }
    }, false)

    // Restores the button's cover for a book that was current before this launch.
    currentBookHelper.getCurrentBook(this)?.let {
      updatePlayerFab(it)
    }

    if (user.isLoggedIn) {
      lifecycleScope.launch(Dispatchers.Main) {
        Utils.showPromoSubscriptionDialog("App start", promoManager, this@MainActivity, prefUtils)
      }
    }

    // When the stored SDK level is below 28 and the device now runs 28 or higher, users with
    // downloads see a notice and the downloads reload. Example: stored 27, now 29, three downloads
    // gives the dialog and a reload. isNewEncryption becomes true whether or not there are
    // downloads.
    if (prefUtils.sdkInt < 28 && Build.VERSION.SDK_INT >= 28) {
      if (downloadedBooksDataSource.getBookCount() > 0) {
        AlertDialog.Builder(this)
            .setTitle(R.string.os_updated_downloads_reset)
            .setMessage(R.string.os_updated_downloads_reset_details)
            .setCancelable(true)
            .setPositiveButton(R.string.ok, null)
            .show()

        lifecycleScope.launch(Dispatchers.IO) {
          downloadedBooksDataSource.reload()
        }
      }
      prefUtils.isNewEncryption = true
    }

    // With no downloads the flag is also set, so it stays false only when downloads exist and no
    // crossing of level 28 was seen.
    if (downloadedBooksDataSource.getBookCount() == 0) {
      prefUtils.isNewEncryption = true
    }

    // Storing the current level makes the upgrade branch above fire only once for each crossing.
    prefUtils.sdkInt = Build.VERSION.SDK_INT

    Utils.resultCode = Activity.RESULT_CANCELED

    checkAdBlock()
    updateConsent()

    // The deferred link is fetched on each launch until isOpenedFbLink is set, and never in test
    // launches.
    if (!prefUtils.isOpenedFbLink && !isTest) {
      checkFacebookDeferredTargetRoute()
    }

    // Handles the launch intent here; later intents come through onNewIntent.
    checkIntent(intent)

    lifecycleScope.launch(Dispatchers.IO) {
      booksManager.syncPlayProgress()
    }
  }

  /**
   * Ads and listeners are released before super. Nulling the binding turns late callbacks into
   * no-ops.
   */
  override fun onDestroy() {
    adsManager.resetAds()
    networkHelper.removeListener(networkStatusListener)
    supportFragmentManager.removeOnBackStackChangedListener(mBackStackChangedListener)
    binding = null
    super.onDestroy()
  }

  /**
   * setIntent stores the new intent so that the onResume that follows reads its extras, such as
   * request codes and push routes, instead of the old ones.
   */
  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    if (intent == null) {
      return
    }

    checkIntent(intent)
    setIntent(intent)
  }

  /**
   * Returning false leaves the bar's selection unchanged. Offline, only my books and profile pass.
   * Reselecting profile, the player or a tab already at its root does nothing. Otherwise the back
   * stack is cleared, and a reselected tab stops there. Example: on catalog with two entries
   * stacked, tapping catalog pops both; tapping noteworthy pops both and then replaces the
   * container.
   */
  override fun onNavigationItemSelected(item: MenuItem): Boolean {
    if (item.itemId != R.id.nav_my_books && item.itemId != R.id.nav_profile && !networkHelper.isOnline(true)) {
      return false
    }

    if (item.itemId == mCurrentMenuId
      && (mCurrentMenuId == R.id.nav_profile
      || mCurrentMenuId == R.id.nav_player
      || supportFragmentManager.backStackEntryCount == 0)) {
      return true
    }

    // A null name with the inclusive flag pops every entry. The pop is queued before the replace
    // below, so the two run in that order.
    supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

    if (item.itemId == mCurrentMenuId) {
      return true // if the same menu item is clicked allow only going back to main screen
    }

    // Together with empty_anim, this makes tab switches show no animation.
    overridePendingTransition(0, 0)

    when (item.itemId) {
      R.id.nav_noteworthy -> {
        mCurrentMenuId = item.itemId
        // The pager tabs use elevation 0, while the profile tab uses headerbar_elevation.
        supportActionBar?.elevation = 0F
        val fragmentTransaction = supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.empty_anim,
                R.anim.empty_anim,
                R.anim.empty_anim,
                R.anim.empty_anim
            )
        val fragment = NoteworthyPagerFragment()
        fragmentTransaction.replace(R.id.container, fragment)
        fragmentTransaction.commit()
        return true
      }
      R.id.nav_catalog -> {
        mCurrentMenuId = item.itemId
        supportActionBar?.elevation = 0F
        val fragmentTransaction = supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.empty_anim,
                R.anim.empty_anim,
                R.anim.empty_anim,
                R.anim.empty_anim
            )
        val fragment = CatalogPagerFragment()
        fragmentTransaction.replace(R.id.container, fragment)
        fragmentTransaction.commit()
        return true
      }
      R.id.nav_my_books -> {
        mCurrentMenuId = item.itemId
        supportActionBar?.elevation = 0F
        val fragmentTransaction = supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.empty_anim,
                R.anim.empty_anim,
                R.anim.empty_anim,
                R.anim.empty_anim
            )
        val fragment = MyBooksFragment()
        fragmentTransaction.replace(R.id.container, fragment)
        fragmentTransaction.commit()
        return true
      }
      R.id.nav_profile -> {
        mCurrentMenuId = item.itemId
        supportActionBar?.elevation = resources.getDimensionPixelSize(R.dimen.headerbar_elevation).toFloat()
        val fragmentTransaction = supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.empty_anim,
                R.anim.empty_anim,
                R.anim.empty_anim,
                R.anim.empty_anim
            )
        val fragment = ProfileFragment()
        fragmentTransaction.replace(R.id.container, fragment)
        fragmentTransaction.commit()
        return true
      }
      // Without a current book, false keeps the previous highlight. mCurrentMenuId is not changed,
      // so the tab underneath stays current.
      R.id.nav_player -> {
        val book = currentBookHelper.getCurrentBook(this)
        if (book == null) {
          return false
        }
        when (book.productType) {
          ContentType.EBOOKS -> openBookContent(book, true, true)
          ContentType.AUDIOBOOKS -> openBookContent(book, false, true)
          else -> {}
        }
        return true
      }
      else -> return false
    }
  }

  override fun onProviderInstalled() {}

  /**
   * Only user-resolvable errors show the Play services dialog, whose result returns through
   * onActivityResult with this request code. If the dialog cannot be shown, the
   * IllegalStateException is dropped; other errors are ignored.
   */
  override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
    val apiAvailability = GoogleApiAvailability.getInstance()
    if (apiAvailability.isUserResolvableError(errorCode)) {
      try {
        apiAvailability.showErrorDialogFragment(this, errorCode, PROVIDER_INSTALL_ERROR_DIALOG_REQUEST_CODE) { }
      } catch (e: IllegalStateException) {
      }
    }
  }

  /**
   * The two local request codes are consumed without calling super. Every other code goes to
   * super, so fragment results are still delivered.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      PLAY_SERVICES_RESOLUTION_REQUEST -> AppLogger.info(this, "Play services check data (SafetyNet) = $data")
      PROVIDER_INSTALL_ERROR_DIALOG_REQUEST_CODE -> mRetryProviderInstall = true
      else -> super.onActivityResult(requestCode, resultCode, data)
    }
  }

  override fun onPostResume() {
    super.onPostResume()

    // Runs once the error dialog's result has been recorded. The flag is cleared in either case,
    // so each dialog result gives at most one retry.
    if (mRetryProviderInstall) {
      // Retry the provider installation after the error dialog was handled
      ProviderInstaller.installIfNeededAsync(this, this)
    }
    mRetryProviderInstall = false

    // Player-button ads are requested only while there is a current book, while app-screen ads are
    // requested on every resume.
    if (currentBookHelper.getCurrentBook(this) != null) {
      adsManager.loadCounterPart(AdsManager.AdPlacement.PLAYER_FAB, false)
    }

    adsManager.loadCounterPart(AdsManager.AdPlacement.APP_SCREEN, false)
  }

  override fun onResume() {
    super.onResume()

    isFragmentCommitAllowed = true

    val intent = intent

    if (!isTest) {
      AppEventsLogger.activateApp(application)
    }

    // The first matching branch wins. For 1056, adsType is matched to a RewardedAdType ordinal: 0
    // selects the first entry, while -1 or any value out of range matches none and requests
    // nothing. The extras are removed and the intent stored, so the next resume does not repeat
    // the request.
    if (intent != null && intent.getIntExtra("requestCode", -1) == 1056) {
      val adsType = intent.getIntExtra("adsType", -1)
      val adEnum = AdsManager.RewardedAdType.entries.firstOrNull { it.ordinal == adsType }
      if (adEnum != null) {
        adsManager.requestRewardedAd(adEnum, null)
      }
      intent.removeExtra("requestCode")
      intent.removeExtra("adsType")
      setIntent(intent)
    } else if (intent != null && intent.getIntExtra("requestCode", -1) == 1021) {
      Utils.showEndedPurchaseDialog(this, purchaseDialogsHelper, user, prefUtils)
    } else if (intent != null && intent.extras != null) { // push notification intents
      checkNotificationIntent(intent.extras)
      intent.removeExtra("route")
      intent.removeExtra("open_player")
      setIntent(intent)
    }

    // Cached ad records are flushed on every resume, but tracking records only for logged-in
    // users.
    lifecycleScope.launch(Dispatchers.IO) {
      adsManager.sendCachedRecords()
    }

    if (user.isLoggedIn) {
      trackingUtils.uploadCachedRecords()
    }

    // checkPlayServices may show an error dialog and return false. The token is fetched until a
    // non-empty one has been registered, and the topic subscription runs on each successful task,
    // even when the token is empty.
    if (checkPlayServices() && !mGcmServiceStarted) {
      FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
        if (!task.isSuccessful) {
          return@addOnCompleteListener
        }
        val token = task.result
        if (!token.isNullOrEmpty()) {
          mGcmServiceStarted = true
          lifecycleScope.launch(Dispatchers.IO) {
            user.registerFcmDevice(token)
          }
        }
        FirebaseMessaging.getInstance().subscribeToTopic("all")
      }
    }

    // Registered on every resume and unregistered in onPause, so registrations and removals stay
    // paired.
    val localBroadcastManager = LocalBroadcastManager.getInstance(this)
    localBroadcastManager.registerReceiver(
      mPlayerTokensStartedLoadingReceiver, IntentFilter("playerTokensLoading")
    )
    localBroadcastManager.registerReceiver(
      mPlayerTokensFinishedLoadingReceiver, IntentFilter("playerTokensLoaded")
    )

    checkSamsungDialog()

    // Logged-in unlocked users always refresh. Locked users refresh only when now is within five
    // minutes of the expiry, either side. With expiry at 12:00, 12:03 refreshes and 12:10 returns
    // early. A missing expiry counts as 0.
    if (user.isLoggedIn) {
      if (user.isLocked) {
        val currentTimeMillis = clock.currentTimeMillis()
        val expiryTimeMillis = user.expiryDate?.time ?: 0L
        if (abs(currentTimeMillis - expiryTimeMillis) >= TimeUnit.MINUTES.toMillis(5)) {
          return
        }
      }

      lifecycleScope.launch(Dispatchers.IO) {
        user.updateRemoteSubscriptionStatus("app_resume")
      }
    }
  }

  /**
   * The flag is raised before Router is asked to show a fragment it held back, so that commit
   * happens in a resumed state.
   */
  override fun onResumeFragments() {
    super.onResumeFragments()
    isFragmentCommitAllowed = true
    router.showPendingFragment()
  }

  /**
   * The selected tab is saved before super. The flag drops after super, because commits made once
   * state is saved would be lost.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    outState.putInt(SELECTED_ITEM_ID, binding!!.bottomNavigation.selectedItemId)
    super.onSaveInstanceState(outState)
    isFragmentCommitAllowed = false
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    val id = item.itemId
    // Home pops one entry and then falls through to super, since the search branch cannot match.
    if (id == android.R.id.home) {
      val fm = supportFragmentManager
      fm.popBackStack()
    }

    if (id == R.id.action_search) {
      // Offline, nothing happens but the item still counts as handled. If a search fragment
      // exists, popping to its entry without the inclusive flag brings it back on top; otherwise a
      // new one replaces the container and is added to the back stack under its tag.
      if (networkHelper.isOnline(true)) {
        val fragmentManager = supportFragmentManager
        val tag = SearchPagerFragment.getTag()
        val searchFragment = fragmentManager.findFragmentByTag(tag)
        if (searchFragment == null) {
          fragmentManager
              .beginTransaction()
              .replace(R.id.container, SearchPagerFragment(), tag)
              .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
              .addToBackStack(tag)
              .commit()
        } else {
          fragmentManager.popBackStack(tag, 0)
        }
      }
      return true
    }

    return super.onOptionsItemSelected(item)
  }


  override fun onPause() {
    super.onPause()
    // Commits are refused from here on, and the receivers registered in onResume are removed.
    isFragmentCommitAllowed = false
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mPlayerTokensStartedLoadingReceiver)
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mPlayerTokensFinishedLoadingReceiver)
  }

  // ======================================================================== //

  private fun checkIntent(intent: Intent?) {
    // A reminder push is reported before routing. An app-link target takes priority over
    // intent.data; if the target parses to an empty route, the data URI is not tried.
    if (intent == null) {
      return
    }

    if (intent.hasExtra("reminder") && intent.hasExtra("book_id")) {
      val bookId = intent.getIntExtra("book_id", -1)
      trackingUtils.reportReminderPushOpened(bookId)
    }

    val appLinkData = AppLinkData.createFromAlApplinkData(intent)
    val targetUri: Uri? = if (appLinkData != null) appLinkData.targetUri else null
    if (targetUri != null) {
      val route = router.parseRoute(targetUri)
      if (!route.isNullOrEmpty()) {
        openRoute(route, "fb_app_link")
      }
    } else if (intent.data != null) {
      openRoute(intent.data!!, "link_click")
    }
  }

  // Handles the extras of an intent opened from a push notification
  private fun checkNotificationIntent(extras: Bundle?) {
    if (extras == null) {
      return
    }
    val route = extras.getString("route")
    if (route != null) {
      // The AppsFlyer event is logged only when Router accepted the route.
      val opened = openRoute(route, "notification_click")
      if (opened) {
        val eventValues = HashMap<String, Any>()
        eventValues["af_destination_a"] = route
        AppsFlyerLib.getInstance().logEvent(
          this,
          "af_opened_from_push_notification",
          eventValues
        )
      }

      // The id is read as a string and parsed, falling back to a long extra, which defaults to 0.
      // Example: "42" gives 42. A value of 0 or less is not reported, but trackPush still runs
      // whenever a non-empty token is stored.
      val messageId = extras.getString("id")?.toLong() ?: extras.getLong("id")

      if (messageId > 0) {
        trackingUtils.reportServerPushOpened(messageId)
      }

      prefUtils.gcmToken?.let {
        if (it.isNotEmpty()) {
          lifecycleScope.launch(Dispatchers.IO) {
            apiInterface.trackPush(it, messageId)
          }
        }
      }
    }

    // The book is parsed from JSON and opened with ignore set to false and no autoplay, but only
    // while commits are allowed. Otherwise it is dropped, since onResume removes the extra anyway.
    val jsonBook = extras.getString("open_player")
    if (jsonBook != null) {
      val book = Book.fromJson(jsonBook)
      if (book != null && isFragmentCommitAllowed) {
        openBookContent(book, false, false)
      }
    }
  }

  private fun checkFacebookDeferredTargetRoute() {
    // A null result marks the link as handled, so it is never fetched again. Non-null data with an
    // empty route leaves the flag false, so the fetch repeats on the next launch. Before the
    // tutorial flag is set, the route is kept in currentExperiment for checkRoute. Opening is
    // posted to the UI thread because it commits fragments.
    AppLinkData.fetchDeferredAppLinkData(this) { appLinkData: AppLinkData? ->
      if (appLinkData == null) {
        prefUtils.isOpenedFbLink = true
        return@fetchDeferredAppLinkData
      }
      val target: Uri? = appLinkData.targetUri
      val route = router.parseRoute(target)
      if (!route.isNullOrEmpty()) {
        if (prefUtils.isTutorialShown) {
          prefUtils.isOpenedFbLink = true
          runOnUiThread { openRoute(route, "fb_deferred_target") }
        } else {
          prefUtils.currentExperiment = route
        }
      }
    }
  }

  private fun checkRoute() {
    // A cached AppsFlyer route wins and is cleared once opened. Only without it, and only if no
    // deferred link has been opened, is the stored currentExperiment route opened, once.
    val userId = prefUtils.cachedUserId
    var opened = false
    if (userId != null && userId.isNotEmpty()) {
      openRoute(userId, "appsflyer_route")
      prefUtils.cachedUserId = null
      opened = true
    }
    if (!opened && !prefUtils.isOpenedFbLink) {
      val routing = prefUtils.currentExperiment
      if (routing != null && routing.isNotEmpty()) {
        prefUtils.isOpenedFbLink = true
        openRoute(routing, "fb_deferred_link")
      }
    }
  }


  // Requests the consent status and chooses between personalised and non-personalised ads
  private fun updateConsent() {
    val consentInformation = ConsentInformation.getInstance(this)
    // Users are declared not under the age of consent both to the SDK and to the ads manager.
    consentInformation.setTagForUnderAgeOfConsent(false)
    adsManager.setAgeRestricted(false)
    val publisherIds = arrayOf(getString(R.string.admob_publisher_id))
    consentInformation.requestConsentInfoUpdate(publisherIds, object : ConsentInfoUpdateListener {
      override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
        // Users subject to GDPR get the stored choice, and an unknown status brings up the form.
        // Everyone else gets personalised ads. A failed update changes nothing.
        if (isAppIsSubjectToGdpr) {
          when (consentStatus) {
            ConsentStatus.NON_PERSONALIZED -> adsManager.setPersonalizedAds(false)
            ConsentStatus.PERSONALIZED -> adsManager.setPersonalizedAds(true)
            ConsentStatus.UNKNOWN -> presentGoogleConsentForm()
            else -> {}
          }
        } else {
          adsManager.setPersonalizedAds(true)
        }
      }

      override fun onFailedToUpdateConsentInfo(errorDescription: String) {
      }
    })
  }

  /**
   * The form loads asynchronously and is shown only if the activity is not finishing by then. On
   * close, the choice is applied and stored, and the flag b set to true, which comes with the
   * ad-free option, opens the purchase dialog.
   */
  fun presentGoogleConsentForm() {
    val privacyUrl: URL
    try {
      privacyUrl = URL("https://app.example/privacy")
    } catch (e: MalformedURLException) {
      throw RuntimeException("Malformed privacy policy URL")
    }

    val form = ConsentForm.Builder(this, privacyUrl)
        .withListener(object : ConsentFormListener() {
          override fun onConsentFormClosed(consentStatus: ConsentStatus, b: Boolean?) {
            onConsentChosen(consentStatus, b == true)
          }

          override fun onConsentFormError(errorDescription: String) {
          }

          override fun onConsentFormLoaded() {
            if (!isFinishing) mConsentForm!!.show() // Consent form should be loaded, showing
          }

          override fun onConsentFormOpened() {
          }

          fun onConsentChosen(consentStatus: ConsentStatus, b: Boolean) {
            when (consentStatus) {
              ConsentStatus.NON_PERSONALIZED -> adsManager.setPersonalizedAds(false)
              ConsentStatus.PERSONALIZED -> adsManager.setPersonalizedAds(true)
              else -> {}
            }
            ConsentInformation.getInstance(this@MainActivity).setConsentStatus(consentStatus)
            if (b) {
              showPurchaseDialog()
            }
          }
        })
        .withNonPersonalizedAdsOption()
        .withPersonalizedAdsOption()
        .withAdFreeOption()
        .build()

    form.load()
    mConsentForm = form
  }

  /**
   * The consent callback can arrive after the activity is gone, so a destroyed fragment manager
   * skips the dialog.
   */
  private fun showPurchaseDialog() {
    val fragmentManager = supportFragmentManager

    if (fragmentManager.isDestroyed) {
      return
    }

    val purchaseDialog = SubscriptionPurchaseDialog.newInstance("Consent form")
    purchaseDialog.show(fragmentManager, SubscriptionPurchaseDialog.tag)
  }

  // Reports whether the hosts file blocks admob
  private fun checkAdBlock() {
    // Lines are read until the first match. An unreadable or missing file leaves the value false,
    // and the result is reported on each onCreate.
    var hasAdBlock = false
    try {
      BufferedReader(
        InputStreamReader(
          FileInputStream("/etc/hosts")
        )
      ).use { br ->
        var line: String?
        while (br.readLine().also { line = it } != null) {
          if (line?.contains("admob") == true) {
            hasAdBlock = true
            break
          }
        }
      }
    } catch (ignored: IOException) {
    }

    trackingUtils.reportAdBlock(hasAdBlock)
  }

  /**
   * The availability check is run against a minimum Play services version. A user-resolvable
   * failure shows a dialog whose result is logged in onActivityResult; any other failure is only
   * logged. Both return false, while an exception is treated as available.
   */
  private fun checkPlayServices(): Boolean {
    try {
      val availability = GoogleApiAvailability.getInstance()
      val resultCode = availability.isGooglePlayServicesAvailable(this, 13000000)
      if (resultCode != ConnectionResult.SUCCESS) {
        if (availability.isUserResolvableError(resultCode)) {
          val errorDialog = availability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
          errorDialog?.show()
        } else {
          AppLogger.error(this, "Failed to resolve error from Google Play Services (SafetyNet)")
        }
        return false
      }
    } catch (e: Exception) {
      return true
    }
    return true
  }

  /**
   * The local cover comes first: it is made circular with a radius of half its shorter side, so
   * 200 by 150 gives 75. When offline, it falls back to the launcher icon. When online, the tiny
   * square image replaces the cover, scaled to the button's measured height; a failed or
   * unmeasured load falls back only when no local cover exists.
   */
  private fun updatePlayerFab(book: Book) {
    val logoFile = book.getNcoverFile(this, booksManager, prefUtils)
    var logoDrawable: RoundedBitmapDrawable? = null

    if (logoFile.exists()) {
      val logoBitmap = BitmapFactory.decodeFile(logoFile.absolutePath)

      if (logoBitmap != null) {
        logoDrawable = RoundedBitmapDrawableFactory.create(resources, logoBitmap)
        logoDrawable.isCircular = true
        logoDrawable.cornerRadius = logoBitmap.width.coerceAtMost(logoBitmap.height) / 2f
        binding?.playerFab?.setImageDrawable(logoDrawable)
      }
    }

    if (!networkHelper.isOnline(false)) {
      if (logoDrawable == null) {
        binding?.playerFab?.setImageResource(R.mipmap.ic_launcher)
      }
      return
    }

    val images = book.images

    if (images.isNullOrEmpty()) {
      return
    }

    val logoImage = ImageFinder.findByImageType(images, ImageType.TinySquare)
        ?: return

    // Remote image
    Picasso.get()
        .load(logoImage.url)
        .transform(CircleTransform())
        .transform(RoundedCornersTransform())
        .into(object : Target {
          override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            val height = binding?.playerFab?.measuredHeight
            if (height != null && height > 0) {
              val scaledBitmap = bitmap.scaleBitmap(height, height)
              binding?.playerFab?.setImageBitmap(scaledBitmap)
            } else if (logoDrawable == null) {
              binding?.playerFab?.setImageResource(R.mipmap.ic_launcher)
            }
          }

          override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
            if (logoDrawable == null) {
              binding?.playerFab?.setImageResource(R.mipmap.ic_launcher)
            }
          }

          override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
        }.also { playerFabTarget = it })
  }

  /**
   * Shows the ads loading indicator when the player reports that tokens are loading; the next
   * receiver and onBackPressed hide it.
   */
  private val mPlayerTokensStartedLoadingReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      adsLoadingLayout?.visibility = View.VISIBLE
    }
  }

  private val mPlayerTokensFinishedLoadingReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      adsLoadingLayout?.visibility = View.GONE
    }
  }

  /**
   * Toggles the warning and enables the noteworthy and catalog tabs only when connected. My books
   * and profile stay usable offline.
   */
  private val networkStatusListener =
    NetworkHelper.NetworkStatusListener { isConnected: Boolean ->
      binding?.noNetworkWarning?.visibility = if (isConnected) View.GONE else View.VISIBLE

      val menu: Menu? = binding?.bottomNavigation?.menu
      menu?.findItem(R.id.nav_noteworthy)?.isEnabled = isConnected
      menu?.findItem(R.id.nav_catalog)?.isEnabled = isConnected
    }

  /**
   * While a promo is shown, back is ignored. A visible ads indicator releases pending ads and
   * consumes the press. At the root, back first returns to noteworthy when online or my books when
   * offline. Example: online at the catalog root, the first back goes to noteworthy and the second
   * reaches super.
   */
  override fun onBackPressed() {
    if (Utils.promoShown) {
      return
    }

    adsLoadingLayout?.let {
      if (it.visibility == View.VISIBLE) {
        adsManager.releaseInterstitials()
        adsManager.releaseRewarded()
        adsLoadingLayout?.visibility = View.GONE
        return
      }
    }

    if (supportFragmentManager.backStackEntryCount == 0) {
      if (networkHelper.isOnline(false)) {
        if (mCurrentMenuId != R.id.nav_noteworthy) {
          val item = binding!!.bottomNavigation.menu.findItem(R.id.nav_noteworthy)
          onNavigationItemSelected(item)
          binding!!.bottomNavigation.selectedItemId = R.id.nav_noteworthy
          return
        }
      } else if (mCurrentMenuId != R.id.nav_my_books) {
        val item = binding!!.bottomNavigation.menu.findItem(R.id.nav_my_books)
        onNavigationItemSelected(item)
        binding!!.bottomNavigation.selectedItemId = R.id.nav_my_books
        return
      }
    }

    super.onBackPressed()
  }

  /**
   * Only a TrackedScreen with a non-empty title changes the bar title; anything else leaves it as
   * it was.
   */
  fun updateTitle(fragment: Fragment) {
    if (fragment !is TrackedScreen) {
      return
    }
    val title = fragment.title
    if (!title.isNullOrEmpty()) {
      supportActionBar?.title = title
    }
  }

  /**
   * A wrapped AppsFlyer link is unpacked only once; later ones return false. Only the hosts auth
   * and route with a non-empty path pass. A route with path /book/12 becomes book/12, while auth
   * with path /x becomes auth/x. An empty af_dp keeps the wrapper host, so the link fails the
   * check.
   */
  fun openRoute(route: Uri, source: String? = null): Boolean {
    var host = route.host
    var path = route.path

    // check if there is a wrapped deep link that needs to be unpacked
    if (getString(R.string.af_host) == host) {
      if (prefUtils.isOpenedAppsflyerLink) {
        return false
      }
      val deepLink = route.getQueryParameter("af_dp")
      if (!deepLink.isNullOrEmpty()) {
        val decodedRoute = Uri.parse(deepLink)
        if (decodedRoute != null) {
          prefUtils.isOpenedAppsflyerLink = true
          host = decodedRoute.host
          path = decodedRoute.path
        }
      }
    }

    if (("auth" != host && "route" != host) || path.isNullOrEmpty()) {
      return false
    }

    if (path.startsWith("/")) {
      path = path.substring(1)
    }

    return if ("auth" == host) {
      openRoute("$host/$path", source)
    } else {
      openRoute(path, source)
    }
  }

  /**
   * If the manager holds a player fragment under its tag, one back stack entry is popped first.
   * The result is Router's answer.
   */
  fun openRoute(route: String, source: String? = null): Boolean {
    val fragmentManager = supportFragmentManager
    val fragment = fragmentManager.findFragmentByTag(PlayerFragment.getTag())
    if (fragment is PlayerFragment) {
      // Player fragment is visible, cleaning the back stack.
      fragmentManager.popBackStack()
    }

    return router.routeTo(route, source)
  }

  /**
   * Runs the tab handler directly without setting selectedItemId, so the bar's highlight is not
   * changed here.
   */
  fun openProfile() {
    val menu = binding!!.bottomNavigation.menu
    val item = menu.findItem(R.id.nav_profile)
    onNavigationItemSelected(item)
  }

  /**
   * The ignore flag is passed through to Router unchanged, and the round button is refreshed with
   * this book's cover.
   */
  fun openBookContent(book: Book, ignore: Boolean, autoPlay: Boolean) {
    router.openBook(book, ignore, this, autoPlay)
    updatePlayerFab(book)
  }

  /**
   * EXTRA_TEST is the public key checked in onCreate, the two request codes are matched in
   * onActivityResult, and SELECTED_ITEM_ID is the bundle key for the saved tab.
   */
  companion object {
    const val EXTRA_TEST = "is_test"
    private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
    private const val PROVIDER_INSTALL_ERROR_DIALOG_REQUEST_CODE = 9039
    private const val SELECTED_ITEM_ID = "selected_item_id"
  }
}
