/*
 * Central navigation for the main screen: it turns route strings and deep-link URIs into fragment
 * transactions, external intents or the reader activity. Route text comes in through
 * handleDeepLink or routeTo. It then reaches routeWithParams, which splits it into an id and a
 * value and hands off to the open helpers. Book routes go through routeToBook, which may first
 * close the player or show an interstitial before showBook runs. Every screen change ends in
 * navigateTo. That method commits at once when the main activity allows it, and otherwise keeps
 * the fragment in pendingFragment until showPendingFragment is called.
 */
package com.zenvivex.mirelia.infrastructure.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenvivex.mirelia.MireliaApplication
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.ads.AdsManager
import com.zenvivex.mirelia.infrastructure.player.PlayerService
import com.zenvivex.mirelia.ui.MainActivity
import com.zenvivex.mirelia.ui.author.books.AuthorBooksFragment
import com.zenvivex.mirelia.ui.author.info.AuthorFragment
import com.zenvivex.mirelia.ui.book.BookFragment
import com.zenvivex.mirelia.ui.catalog.GenreFragment
import com.zenvivex.mirelia.ui.collections.CollectionFragment
import com.zenvivex.mirelia.ui.collections.CollectionsFragment
import com.zenvivex.mirelia.ui.mybooks.FavoritesFragment
import com.zenvivex.mirelia.ui.mybooks.RecommendationsFragment
import com.zenvivex.mirelia.ui.player.PlayerFragment
import com.zenvivex.mirelia.ui.reader.ReaderActivity
import api.model.Author
import api.model.Book
import api.model.BookCollection
import api.model.Genre
import api.model.User
import app.bookmarks.BooksManager
import com.zenvivex.mirelia.infrastructure.utils.Utils.canReadBook
import network.NetworkHelper
import mybooks.CurrentBookHelper
import time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class Router(
    private val clock: Clock,
    private val networkHelper: NetworkHelper,
    private val configHelper: ConfigHelper,
    private val prefUtils: PrefUtils,
    private val user: User,
    private val adsManager: AdsManager,
    private val booksManager: BooksManager,
    private val currentBookHelper: CurrentBookHelper
) {
    /**
     * Runs on the main thread. The SupervisorJob keeps one failed child, such as a site-user
     * request, from cancelling the scope for later launches.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Holds only the most recent fragment that could not be committed. A second navigateTo before
     * showPendingFragment replaces the first one.
     */
    private var pendingFragment: Fragment? = null

    /**
     * Read afresh on every use, so it can be null before the main activity exists or after it is
     * gone. Each method checks it separately.
     */
    private val activity get() = MireliaApplication.getMainActivity()

    /**
     * Does nothing without an activity or with a destroyed FragmentManager. Every transaction goes
     * on the back stack, so Back undoes it.
     */
    private fun showFragment(fragment: Fragment) {
        val ctx = activity ?: return
        val fm = ctx.supportFragmentManager
        if (fm.isDestroyed) return

        // At most one player is attached: a second PlayerFragment is dropped while one with the
        // player tag is present.
        if (fragment is PlayerFragment && fm.findFragmentByTag(PlayerFragment.getTag()) != null) {
            return
        }

        val ft = fm.beginTransaction()
        // The player is added over the content in its own layout and slides up from the bottom, so
        // the screen under it stays in place. Any other fragment replaces the content container
        // with a horizontal slide.
        if (fragment is PlayerFragment) {
            ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom)
            ft.add(R.id.player_layout, fragment, PlayerFragment.getTag())
        } else {
            ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
            ft.replace(R.id.container, fragment)
        }
        ft.addToBackStack(null)
        ft.commit()
    }

    /**
     * Meant to be called once committing is allowed again. It clears the slot whether or not a
     * fragment was waiting.
     */
    @Synchronized
    fun showPendingFragment() {
        pendingFragment?.let { showFragment(it) }
        pendingFragment = null
    }

    /**
     * When there is no activity, or committing is not allowed, the fragment waits in
     * pendingFragment instead of being committed.
     */
    fun navigateTo(fragment: Fragment) {
        val ctx = activity
        if (ctx != null && ctx.isFragmentCommitAllowed) {
            showFragment(fragment)
        } else {
            pendingFragment = fragment
        }
    }

    /**
     * Only the host route yields a value. For host route with path /book/7, the result is the path
     * with slashes trimmed by trimChars. A null URI or any other host gives null.
     */
    fun parseRoute(uri: Uri?): String? {
        if (uri == null) {
            return null
        }
        return when (uri.host) {
            "route" -> uri.path?.trimChars("/")
            else -> null
        }
    }

    /**
     * True only for a non-empty scheme equal to the app_scheme string resource. Both null and
     * empty return false.
     */
    fun isAppScheme(scheme: String?, context: Context): Boolean {
        return !TextUtils.isEmpty(scheme) && context.getString(R.string.app_scheme) == scheme
    }

    fun handleDeepLink(url: String?, context: Context?): Boolean {
        val link = url ?: return false
        val ctx = context ?: return false

        // The route keeps the host as its first segment. With host route and path /book/7,
        // schemeSpecificPart is //route/book/7, and trimStart leaves route/book/7, the prefixed
        // form that routeWithParams unwraps.
        val uri = Uri.parse(link)
        if (uri.scheme != ctx.getString(R.string.app_scheme)) {
            return false
        }

        val route = when {
            uri.host == "route" -> uri.schemeSpecificPart.trimStart('/')
            uri.host == "auth" -> uri.schemeSpecificPart.trimStart('/')
            else -> null
        }
        // Returns false for a null argument, a foreign scheme, or a host other than route or auth.
        // True means the link was taken, whether it was opened or stored.
        val availableRoute = route ?: return false

        // Until the tutorial has been shown, the route is not opened but written to
        // prefUtils.cachedUserId.
        if (prefUtils.isTutorialShown) {
            MireliaApplication.getMainActivity()?.openRoute(availableRoute, "deeplink")
        } else {
            prefUtils.cachedUserId = availableRoute
        }
        return true
    }

    /**
     * Passes no title, so a title can only come from a third route segment.
     */
    fun routeTo(route: String, siteUser: String?): Boolean {
        return routeWithParams(route, null, siteUser)
    }

    fun routeWithParams(route: String, title: String?, siteUser: String?): Boolean {
        // Anything starting with http goes to an external viewer. The result is false when no
        // activity can handle it or starting it throws.
        if (route.startsWith("http")) {
            try {
                val ctx = activity ?: return false
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(route))

                if (intent.resolveActivity(ctx.packageManager) != null) {
                    ctx.startActivity(intent)
                    return true
                }
                return false
            } catch (ex: Exception) {
                return false
            }
        }

        // At least two segments are needed. The first two are trimmed of whitespace and control
        // characters, meaning anything at or below a space.
        val components = route.split("/").toMutableList()
        if (components.size <= 1) {
            return false
        }

        var id = components[0].trim { it <= ' ' }
        var value = components[1].trim { it <= ' ' }
        if (id.isEmpty() || value.isEmpty()) {
            return false
        }

        // routes prefixed with "auth" or "route" carry the target in the remaining parts
        val (componentTitle, routeId, routeValue) = if ((id == "auth" || id == "route") && components.size > 2) {
            // Example: route/book/42 becomes book, 42 once the prefix is dropped, so the id is
            // book, the value is 42 and the title is the one passed in. With a prefix, the value
            // is the last segment, any middle segments are skipped, and neither part is trimmed.
            // Without a prefix, book/42/Title takes Title as the title.
            components.removeAt(0)
            Triple(title, components.first(), components.last())
        } else {
            // A route or auth prefix with only two segments, such as route/book, lands here. route
            // itself then becomes the id and matches no case below.
            Triple(if (components.size > 2) components[2].trim { it <= ' ' } else title, id, value)
        }
        id = routeId
        value = routeValue

        // Only book routes may run offline, because routeToBook makes its own check on whether the
        // book can be read without a network.
        if (!networkHelper.isConnected(true) && id != "book") {
            return false
        }

        // Numeric values go through Integer.parseInt or toInt, which throw NumberFormatException
        // out of this method for non-numeric text.
        return when (id) {
            "collection" -> openCollection(BookCollection.createWithIdAndName(Integer.parseInt(value), null))
            "book" -> routeToBook(Book.create(Integer.parseInt(value), componentTitle))
            "screen" -> {
                when (value) {
                    "profile" -> {
                        val ctx = activity ?: return false
                        ctx.openProfile()
                        true
                    }
                    else -> false
                }
            }
            "genre" -> {
                // Genre routes always open the audiobook catalog. The result of openGenre is not
                // passed on, so this case yields true.
                openGenre(Genre.createWithId(value.toInt()), ContentType.AUDIOBOOKS)
                true
            }
            "siteToken" -> {
                // The request runs in the background on coroutineScope, so true only means it was
                // started. A missing siteUser is sent as unknown.
                coroutineScope.launch {
                    user.requestSiteUser(value, siteUser ?: "unknown")
                }
                true
            }
            "url" -> {
                try {
                    // Opens the route value itself with an external viewer. The result is false
                    // when nothing can handle it or starting it throws.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(value))
                    val ctx = activity ?: return false
                    if (intent.resolveActivity(ctx.packageManager) != null) {
                        ctx.startActivity(intent)
                        return true
                    }
                    return false
                } catch (ex: Exception) {
                    return false
                }
            }
            "author", "person", "reader" -> openAuthor(Author.create(value.toInt(), componentTitle))
            else -> false
        }
    }

    /**
     * Every book screen counts toward adsManager.showCount, including screens reached after an
     * interstitial.
     */
    private fun showBook(book: Book) {
        adsManager.showCount += 1
        navigateTo(BookFragment.newInstance(book))
    }

    fun routeToBook(book: Book): Boolean {
        // With no activity the book screen is still requested. navigateTo then parks it as
        // pendingFragment, and the call reports true.
        val ctx = activity ?: return true.also { showBook(book) }
        // Offline, only books that canReadBook allows can be opened.
        if (!canReadBook(book, ctx, booksManager, user, prefUtils) && !networkHelper.isConnected(true)) {
            return false
        }
        val fragments = ctx.supportFragmentManager.fragments

        // The fragments list is in add order. When the player covers the screen it is last, and
        // the entry before it is the screen underneath.
        if (fragments.lastOrNull() is PlayerFragment) {
            // check if the fragment under the player is the same book
            if (fragments.size > 1) {
                val bookAtPlayer: Fragment = fragments[fragments.size - 2]
                if (bookAtPlayer is BookFragment) {
                    // When the same book is beneath the player, popping the player reveals it, so
                    // no new screen is pushed.
                    if (bookAtPlayer.book == book) {
                        if (!ctx.supportFragmentManager.isStateSaved) {
                            ctx.supportFragmentManager.popBackStack()
                        }
                        return true
                    }
                }
            }

            // close the player first and open the book once the back stack has changed
            ctx.supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
                // Registered before popBackStack so it catches that change. It removes itself
                // first so it fires once, and it opens the book after the player is gone.
                override fun onBackStackChanged() {
                    ctx.supportFragmentManager.removeOnBackStackChangedListener(this)
                    showBook(book)
                }
            })
            // When state is saved the pop is skipped. The listener then stays registered until the
            // next back-stack change, which opens the book.
            if (!ctx.supportFragmentManager.isStateSaved) {
                ctx.supportFragmentManager.popBackStack()
            }
            return true
        }

        // Shown while an interstitial loads, and hidden on every path that leads to the book.
        val adsLoadingIndicator = ctx.findViewById<FrameLayout>(R.id.main_ads_loading_indicator)

        if (!book.isPurchased() && !user.isLocked && configHelper.configured
            && adsManager.shouldShowAd() && adsManager.isPremiumUser()) {
            // Playback is paused through a local player.command broadcast before the ad plays.
            if (PlayerService.isPlaybackActive) {
                val intent = Intent("player.command")
                intent.putExtra(
                    "player.command",
                    "player.force_pause"
                )
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent)
            }

            adsLoadingIndicator.visibility = View.VISIBLE
            adsManager.showInterstitial(object : AdsManager.AdCallbacks {
                override val isAvailable = true
                override fun isDelayed() = true
                // Either callback may arrive, or both. compareAndSet lets only the first one hide
                // the indicator and open the book.
                private val fired = AtomicBoolean()

                override fun onAdFinished(rewarded: Boolean) {
                    if (fired.compareAndSet(false, true)) {
                        adsLoadingIndicator.visibility = View.GONE
                        if (rewarded) {
                            // After onAdFinished the ad time is recorded only for a rewarded
                            // finish, while onInterstitialShown always records it.
                            adsManager.setLastAdShownTime(clock.currentTimeMillis())
                        }
                        showBook(book)
                    }
                }

                override fun onInterstitialShown() {
                    if (fired.compareAndSet(false, true)) {
                        adsLoadingIndicator.visibility = View.GONE
                        adsManager.setLastAdShownTime(clock.currentTimeMillis())
                        showBook(book)
                    }
                }
            })
        } else {
            adsLoadingIndicator.visibility = View.GONE
            showBook(book)
        }
        return true
    }

    /**
     * Favorites, recommendations and author books are pushed without a network check.
     */
    fun openFavorites(productType: ContentType) {
        navigateTo(FavoritesFragment(productType))
    }

    fun openRecommendations(type: ContentType) {
        navigateTo(RecommendationsFragment(type))
    }

    fun openAuthorBooks(author: Author, productType: ContentType) {
        navigateTo(AuthorBooksFragment(author, productType))
    }

    /**
     * When offline, these helpers return false and push nothing. Otherwise they return true, even
     * if the fragment ends up pending.
     */
    fun openAuthor(author: Author): Boolean {
        if (!networkHelper.isConnected(true)) {
            return false
        }
        navigateTo(AuthorFragment.newInstance(author))
        return true
    }

    fun openCollection(collection: BookCollection): Boolean {
        if (!networkHelper.isConnected(true)) {
            return false
        }
        navigateTo(CollectionFragment.newInstance(collection))
        return true
    }

    fun openCollections(id: Int, productType: ContentType): Boolean {
        if (!networkHelper.isConnected(true)) {
            return false
        }
        navigateTo(CollectionsFragment.newInstance(id, productType))
        return true
    }

    fun openGenre(genre: Genre, productType: ContentType): Boolean {
        if (!networkHelper.isConnected(true)) {
            return false
        }
        navigateTo(GenreFragment.newInstance(genre, productType))
        return true
    }

    /**
     * With authorized true, the ad gate still has to run. The method then calls itself with false,
     * either directly or after the ad, and that call opens the player or the reader.
     */
    fun openBook(book: Book, playNow: Boolean, activity: MainActivity, authorized: Boolean) {
        if (!canReadBook(book, activity, booksManager, user, prefUtils) && !networkHelper.isConnected(true)) {
            return
        }
        if (authorized) {
            val adsLoadingIndicator = activity.findViewById<FrameLayout>(R.id.main_ads_loading_indicator)
            // No ad is shown for purchased books or a locked user. None is shown either when
            // playback is active and this is the current book, so resuming the playing book skips
            // the interstitial.
            val shouldShowFullscreenAds = !book.isPurchased() &&
                !user.isLocked &&
                (!PlayerService.isPlaybackActive || book != currentBookHelper.getCurrentBook(activity)) &&
                configHelper.configured &&
                adsManager.shouldShowAd() &&
                adsManager.isPremiumUser()

            if (!shouldShowFullscreenAds) {
                adsLoadingIndicator.visibility = View.GONE
                openBook(book, playNow, activity, false)
            } else {
                if (PlayerService.isPlaybackActive) {
                    val intent = Intent("player.command")
                    intent.putExtra("player.command", "player.force_pause")
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
                }

                adsLoadingIndicator.visibility = View.VISIBLE
                adsManager.showInterstitial(object : AdsManager.AdCallbacks {
                    override val isAvailable = true
                    val isCancelable = true
                    private val fired = AtomicBoolean()

                    // Here showing the ad only hides the indicator. The book opens once, from
                    // onAdFinished.
                    override fun onInterstitialShown() {
                        adsLoadingIndicator.visibility = View.GONE
                    }

                    override fun onAdFinished(rewarded: Boolean) {
                        if (fired.compareAndSet(false, true)) {
                            adsLoadingIndicator.visibility = View.GONE
                            if (rewarded) {
                                adsManager.setLastAdShownTime(clock.currentTimeMillis())
                            }
                            openBook(book, playNow, activity, false)
                        }
                    }
                })
            }
        } else {
            adsManager.showCount += 1
            // Audiobooks open in the player fragment above the content. Ebooks start
            // ReaderActivity with the book as JSON. Any other type throws
            // IllegalArgumentException.
            when (book.productType) {
                ContentType.AUDIOBOOKS -> navigateTo(PlayerFragment.newInstance(book, playNow))
                ContentType.EBOOKS -> {
                    // An ebook is dropped silently unless the config is loaded, the user is locked
                    // or the book is purchased.
                    if (!configHelper.configured && !user.isLocked && !book.isPurchased()) {
                        return
                    }
                    val intent = Intent(activity, ReaderActivity::class.java)
                    intent.putExtra("book", book.toJson2())
                    activity.startActivity(intent)
                }
                else -> throw java.lang.IllegalArgumentException("Unsupported product type: " + book.productType)
            }
        }
    }
}
