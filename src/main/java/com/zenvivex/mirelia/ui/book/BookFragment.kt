/*
 * Shows one book's details screen and drives its play/read, download, share and purchase actions.
 * The book comes from newInstance or from saved state, and the view model built from it emits book
 * details, recommendations and similar books into showBook, showRecommendations and showSimilar.
 * Each book refresh runs showBookDescription, then the download indicators and the series row. The
 * download menu indicator and local broadcast receivers keep the download state in sync while the
 * screen is resumed. Play presses pass through access and ad checks before openContent either
 * opens the book, starts a download or shows a purchase dialog.
 */
package com.zenvivex.mirelia.ui.book

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvivex.mirelia.R
import api.model.Book
import api.model.BookCollection
import api.model.User
import app.bookmarks.BooksManager
import app.di.BookViewModelFactory
import com.zenvivex.mirelia.databinding.FragmentBookBinding
import com.zenvivex.mirelia.infrastructure.adapters.BooksPlateAdapter
import com.zenvivex.mirelia.infrastructure.adapters.RecentCollectionsAdapter
import com.zenvivex.mirelia.infrastructure.ads.AdsManager
import analytics.FirebaseAnalyticsHelper
import com.zenvivex.mirelia.infrastructure.downloads.DownloadManager
import network.NetworkHelper
import com.zenvivex.mirelia.infrastructure.player.PlayerService
import com.zenvivex.mirelia.infrastructure.utils.ConfigHelper
import com.zenvivex.mirelia.infrastructure.utils.FirebaseHelper
import com.zenvivex.mirelia.infrastructure.utils.ImageFinder
import com.zenvivex.mirelia.infrastructure.utils.InAppHelper
import com.zenvivex.mirelia.infrastructure.utils.PlayButtonCounterHelper
import com.zenvivex.mirelia.infrastructure.utils.PrefUtils
import com.zenvivex.mirelia.infrastructure.utils.PurchaseDialogsHelper
import com.zenvivex.mirelia.infrastructure.utils.Router
import com.zenvivex.mirelia.infrastructure.utils.SharingHelper
import com.zenvivex.mirelia.infrastructure.utils.SpanTextUtils
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.zenvivex.mirelia.infrastructure.utils.Utils
import com.zenvivex.mirelia.infrastructure.utils.ContentType as BookCategory
import com.zenvivex.mirelia.infrastructure.utils.hide
import com.zenvivex.mirelia.infrastructure.utils.show
import mybooks.CurrentBookHelper
import com.zenvivex.mirelia.shared.ImageType
import com.zenvivex.mirelia.ui.MainActivity
import listeners.BookClickListener
import tracking.TrackedScreen
import com.zenvivex.mirelia.ui.dialogs.PurchaseDialog
import com.zenvivex.mirelia.ui.widgets.LoadingIndicator
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import java.util.regex.Pattern
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

@AndroidEntryPoint
class BookFragment : Hilt_BookFragment(), TrackedScreen {
  @Inject
  lateinit var user: User

  @Inject
  lateinit var booksManager: BooksManager

  @Inject
  lateinit var prefUtils: PrefUtils

  @Inject
  lateinit var networkHelper: NetworkHelper

  @Inject
  lateinit var adsManager: AdsManager

  @Inject
  lateinit var inAppHelper: InAppHelper

  @Inject
  lateinit var playButtonCounterHelper: PlayButtonCounterHelper

  @Inject
  lateinit var router: Router

  @Inject
  lateinit var trackingUtils: TrackingUtils

  @Inject
  lateinit var firebaseHelper: FirebaseHelper

  @Inject
  lateinit var purchaseDialogsHelper: PurchaseDialogsHelper

  @Inject
  lateinit var currentBookHelper: CurrentBookHelper

  @Inject
  lateinit var configHelper: ConfigHelper

  @Inject
  lateinit var viewModelFactory: BookViewModelFactory

  @Inject
  lateinit var firebaseAnalyticsHelper: FirebaseAnalyticsHelper

  /**
   * Created lazily on first access and dereferences book, so book must already be set, by
   * newInstance or by restoring saved state in onCreate, before anything touches viewModel.
   */
  internal val viewModel: BookViewModel by viewModels {
    BookViewModel.Factory(viewModelFactory, book!!)
  }

  /**
   * Non-null only between onCreateView and onDestroyView, which is why every view access in this
   * class goes through binding?.
   */
  var binding: FragmentBookBinding? = null
    private set
  /**
   * Only this class assigns it. showBook ignores a null argument, so once a book is set it is only
   * ever replaced, never cleared.
   */
  var book: Book? = null
    private set
  /**
   * The three adapters are fragment fields, so they survive view recreation and onCreateView
   * reattaches them to the new recycler views.
   */
  private var recommendationsAdapter: BooksPlateAdapter? = null
  private var similarAdapter: BooksPlateAdapter? = null
  private var seriesAdapter: RecentCollectionsAdapter? = null
  /**
   * Once the "more" link is tapped this stays true, so later redraws of the description show the
   * full text straight away.
   */
  private var descriptionExpanded = false
  private var fullDescription: CharSequence? = null
  private var sharingHelper: SharingHelper? = null
  /**
   * Set by openContent before it starts an ebook download, so the download-finished broadcast
   * knows to open the book.
   */
  private var openOnDownloadCompletion = false
  private var shareLauncher: ActivityResultLauncher<Intent>? = null

  private fun createLayoutManager(): RecyclerView.LayoutManager =
    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

  /**
   * Splits a duration in seconds into whole hours and leftover minutes and drops the seconds; e.g.
   * 3725 gives hours 1 and minutes 2, both shown with plural strings. Anything under 60 gives the
   * "unknown" string.
   */
  private fun durationToString(duration: Long): String {
    val hours = (duration / 3600).toInt()
    val minutes = (duration % 3600 / 60).toInt()
    val result = StringBuilder()
    if (hours > 0) {
      result.append(resources.getQuantityString(R.plurals.hours, hours, hours))
    }
    if (minutes > 0) {
      if (result.isNotEmpty()) {
        result.append(" ")
      }
      result.append(resources.getQuantityString(R.plurals.minutes, minutes, minutes))
    }
    return if (result.isNotEmpty()) result.toString() else getString(R.string.unknown)
  }

  /**
   * Fills every text and image view from the book and makes the root view visible, which
   * onCreateView hid. It does nothing if the fragment is detached from MainActivity or the view is
   * gone.
   */
  private fun showBookDescription(book: Book) {
    val activity = activity as MainActivity? ?: return
    val imageFile = book.getCardFile(activity, booksManager, prefUtils)
    val binding = binding ?: return

    updateFloatingPlayButtonState()

    // The local card file is loaded first; if a network card image is found below, that second
    // load replaces it in the same view.
    if (imageFile.exists()) {
      Picasso.get()
        .load(imageFile)
        .fit()
        .centerCrop()
        .into(binding.bookImage)
    }

    // If the book has image urls, load the card image from the network
    val images = book.images
    if (images?.isNotEmpty() == true && networkHelper.isConnected(false)) {
      val image = ImageFinder.findByImageType(images, ImageType.Card)
      if (image != null) {
        Picasso.get()
          .load(image.url)
          .placeholder(R.drawable.no_cover)
          .fit()
          .centerCrop()
          .into(binding.bookImage)
      }
    }

    val publisher = book.getPublisherText(true, activity)
    // Publisher text with links gets link colouring and route-aware clicks; without it, the plain
    // publisher field is used with a label, and the row is hidden when both are empty.
    if (publisher != null && publisher.length > 0) {
      val spanned = HtmlCompat.fromHtml(publisher, HtmlCompat.FROM_HTML_MODE_LEGACY)
      val spanBuilder = SpannableStringBuilder(spanned)
      val spans = spanBuilder.getSpans(0, spanned.length, URLSpan::class.java)
      for (span in spans) {
        SpanTextUtils.applyLinkColorSpan(spanBuilder, span, activity, null)
      }
      binding.publisher.text = spanBuilder
      binding.publisher.movementMethod = SpanTextUtils.RouteLinkMovementMethod.INSTANCE
      binding.publisher.visibility = View.VISIBLE
    } else {
      val pub = book.publisher
      if (!TextUtils.isEmpty(pub)) {
        binding.publisher.visibility = View.VISIBLE
        binding.publisher.text = HtmlCompat.fromHtml(
          getString(R.string.publisher_label, pub), HtmlCompat.FROM_HTML_MODE_LEGACY
        )
      } else {
        binding.publisher.visibility = View.GONE
      }
    }

    binding.bookTitle.text = book.title

    val authors = book.getAuthorsHtml(true, activity)
    // The authors view keeps whatever it showed before if the book has no author HTML; its links
    // are drawn white.
    if (authors.isNotEmpty()) {
      val spanned = HtmlCompat.fromHtml(authors, HtmlCompat.FROM_HTML_MODE_LEGACY)
      val spanBuilder = SpannableStringBuilder(spanned)
      val spans = spanBuilder.getSpans(0, spanned.length, URLSpan::class.java)
      for (span in spans) {
        SpanTextUtils.applyColoredLinkSpan(spanBuilder, span, Color.WHITE, activity, null)
      }
      binding.author.text = spanBuilder
      binding.author.movementMethod = SpanTextUtils.RouteLinkMovementMethod.INSTANCE
    }

    var value: Double
    var unit = R.string.mb
    val bookFormat = book.getPreferredFormat()
    if (bookFormat != null) {
      value = book.getSizeMb(bookFormat)
      // Falls back to kilobytes when the megabyte size rounds to zero; e.g. 0.4 MB rounds to 0, so
      // the KB size is shown with the KB unit.
      if (value.roundToInt() == 0) {
        value = book.getSizeKb(bookFormat)
        unit = R.string.kb
      }
      // Audiobooks show duration plus size and ebooks only size. Any other product type throws, as
      // in showSimilar and updateFloatingPlayButtonState.
      val sizeString: String = when (book.productType) {
        BookCategory.AUDIOBOOKS -> (durationToString(book.getDuration().toLong()) + ", "
            + value.roundToInt() + " " + getString(unit))

        BookCategory.EBOOKS -> value.roundToInt().toString() + " " + getString(unit)
        else -> throw RuntimeException("Unsupported product type")
      }
      binding.duration.text = sizeString
    }

    val readersStr = book.getReaderText(true, activity)
    if (readersStr.isNotEmpty()) {
      val fullStr = getString(R.string.readers_format, readersStr)
      val spanned = HtmlCompat.fromHtml(fullStr, HtmlCompat.FROM_HTML_MODE_LEGACY)
      val spanBuilder = SpannableStringBuilder(spanned)
      val spans = spanBuilder.getSpans(0, spanned.length, URLSpan::class.java)
      for (span in spans) {
        SpanTextUtils.applyLinkColorSpan(spanBuilder, span, activity, null)
      }
      binding.readers.text = spanBuilder
      binding.readers.movementMethod = SpanTextUtils.RouteLinkMovementMethod.INSTANCE
      binding.readers.visibility = View.VISIBLE
    } else {
      binding.readers.visibility = View.GONE
    }

    val descriptionText = book.getDescriptionText()
    if (descriptionText != null && descriptionText.isNotEmpty()) {
      // Show only the first sentence followed by a link to the full description
      val pattern = Pattern.compile(
        "[^.!?\\s][^.!?]*(?:[.!?](?!['\"]?\\s|\$)[^.!?]*)*[.!?]?['\"]?(?=\\s|\$)",
        Pattern.MULTILINE or Pattern.COMMENTS
      )
      val matcher = pattern.matcher(descriptionText)
      var showFullDescription = true
      // The short form is used only while not expanded and only if a sentence is found; otherwise
      // showFullDescription stays true and the full text is set below.
      if (!descriptionExpanded && matcher.find()) {
        val firstSentence = matcher.group().trim { it <= ' ' }
        val moreText: String = getString(R.string.description_details).uppercase(Locale.getDefault())
        val trimmed = java.lang.String.format(
          Locale.getDefault(), "   <a href=\"%s\">%s</a>", ROUTE_SHOW_FULL_DESC, moreText
        )
        val spanned = HtmlCompat.fromHtml(
          firstSentence + trimmed,
          HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        val spanBuilder = SpannableStringBuilder(spanned)
        val spans = spanBuilder.getSpans(0, spanned.length, URLSpan::class.java)
        for (span in spans) {
          // The click handler reads fullDescription when tapped, not now, so it sees the value
          // assigned further down in this method.
          SpanTextUtils.applyLinkColorSpan(spanBuilder, span, activity) { routeId ->
            when (routeId) {
              ROUTE_SHOW_FULL_DESC -> {
                descriptionExpanded = true
                binding.description.setText(fullDescription)
              }
              null -> {}
              else -> activity.openRoute(routeId, "book_description_link")
            }
          }
        }
        binding.description.setText(spanBuilder)
        showFullDescription = false
      }
      val trimmed = descriptionText.trim { it <= ' ' }
      // fromHtml collapses raw tabs and line breaks, so runs of them are turned into explicit
      // breaks first to keep the paragraphs.
      val textWithBreaks = trimmed.replace("[\t\n\r]+".toRegex(), "<br/>")
      val spannable = SpannableString(textWithBreaks)
      Linkify.addLinks(spannable, Linkify.WEB_URLS)
      val descriptionSpan = HtmlCompat.fromHtml(
        spannable.toString(),
        HtmlCompat.FROM_HTML_MODE_LEGACY
      )
      val spanBuilder = SpannableStringBuilder(descriptionSpan)
      val spans = spanBuilder.getSpans(0, descriptionSpan.length, URLSpan::class.java)
      for (span in spans) {
        SpanTextUtils.applyLinkColorSpan(spanBuilder, span, activity, null)
      }
      fullDescription = spanBuilder.subSequence(0, spanBuilder.length)
      if (showFullDescription) {
        binding.description.setText(fullDescription)
      }
    }
    binding.root.visibility = View.VISIBLE
    activity.updateTitle(this)
  }

  /**
   * Pauses playback through a local broadcast, then shows a purchase dialog. The callback opens
   * content only when openOnSuccess is true, and runs whether the purchase finishes or the dialog
   * is dismissed.
   */
  private fun showPurchaseDialog(
    openOnSuccess: Boolean,
    purchaseType: PurchaseDialogsHelper.PurchaseType
  ) {
    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(
      Intent("player.command")
        .putExtra("player.command", "player.force_pause")
    )

    val callback = {
      if (openOnSuccess) {
        openContent()
      }
    }

    val hasSubscriptionOption = inAppHelper.findOneDaySubscription() != null

    val dialog = purchaseDialogsHelper.createPurchaseDialog(
      requestSource = purchaseType,
      statsSource = "Book screen",
      user = user,
      preferOneDay = hasSubscriptionOption,
      book = book,
      listener = object : PurchaseDialog.Listener {
        override fun onDismissRequested() {
          // A user with no id who dismisses the first dialog, while a one-day subscription exists,
          // is shown a second one-day dialog; either outcome of that dialog also runs the
          // callback.
          if (user.userId.isNullOrEmpty() && inAppHelper.findOneDaySubscription() != null) {
            // Non-logged-in user has dismissed the dialog, offer the purchase
            val purchaseDialog = purchaseDialogsHelper.createOneDayDialog(
              "Book screen",
              book,
              object : PurchaseDialog.Listener {
                override fun onDismissRequested() {
                  callback.invoke()
                }

                override fun onPurchaseFinished() {
                  callback.invoke()
                }
              }
            )
            purchaseDialog.show(childFragmentManager, purchaseDialog.fragmentTag)
          } else {
            callback.invoke()
          }
        }

        override fun onPurchaseFinished() {
          callback.invoke()
        }
      },
    )

    // When the helper returns no dialog, the callback runs at once, as if the dialog had been
    // dismissed.
    if (dialog != null) {
      dialog.show(childFragmentManager, dialog.fragmentTag)
    } else {
      callback.invoke()
    }
  }

  /**
   * Hides the series row when the book has no series. Otherwise it creates the adapter only once
   * and then refreshes it with all series collections.
   */
  private fun showSeries() {
    val series = book?.seriesCollections
    if (series.isNullOrEmpty()) {
      binding?.seriesHolder?.hide()
      return
    }
    if (seriesAdapter == null) {
      seriesAdapter = RecentCollectionsAdapter(book!!.productType, requireContext())
      seriesAdapter?.onItemClickListener = RecentCollectionsAdapter.OnItemClickListener { collection: BookCollection ->
        router.openCollection(collection)
      }
      binding?.seriesRecycleView?.adapter = seriesAdapter
    }
    seriesAdapter?.setCollections(series, series.size)
    binding?.seriesHolder?.show()
  }

  /**
   * Called from the similar-books flow. An empty list hides the row, and the header text depends
   * on the current book's product type, so book must be set.
   */
  internal fun showSimilar(books: List<Book>) {
    if (books.isEmpty()) {
      binding?.similarHolder?.visibility = View.GONE
      return
    }
    if (similarAdapter == null) {
      similarAdapter = BooksPlateAdapter(object : BookClickListener() {
        override fun onBookClick(book: Book) {
          router.routeToBook(book)
        }
      }, booksManager)
      binding?.similarRecycleView?.adapter = similarAdapter
    }
    similarAdapter?.setBooks(books, true)
    binding?.similarHeaderLabel?.text = when (book!!.productType) {
      BookCategory.AUDIOBOOKS -> getString(R.string.similar_books)
      BookCategory.EBOOKS -> getString(R.string.similar_audiobooks)
      else -> throw RuntimeException("Unsupported product type")
    }
    binding?.similarHolder?.visibility = View.VISIBLE
  }

  /**
   * Starts or re-sends a download through the download service. It needs a network connection, an
   * attached context and a book, and shows the purchase dialog without auto-open when the user is
   * neither locked nor the book purchased.
   */
  private fun startDownload() {
    if (!networkHelper.isConnected(true)) return

    val context = context ?: return
    val book = book ?: return
    if (!user.isLocked && !book.isPurchased()) {
      showPurchaseDialog(false, PurchaseDialogsHelper.PurchaseType.DOWNLOAD_BUTTON)
      return
    }
    // Only statuses 0, 1 and 3 do anything here. For 0 and 3 the service is started, the book is
    // saved remotely and the indicator is set to 1 with the current progress. For 1 the same
    // request is sent again and the indicator is set to 3.
    when (book.getBookStatus(context, booksManager, prefUtils)) {
      0, 3 -> {
        if (!user.isLocked && !book.isPurchased()) {
          return
        }

        // Initiate download
        val intent = Intent(context, DownloadManager::class.java)
        intent.action = "dlmgr.download"
        intent.putExtra("dlmgr.book", book.toJson2())
        context.startService(intent)
        viewModel.saveRemote()
        downloadButton?.setState(1)
        val progress = booksManager.getDownloadProgress(book.id)
        downloadButton?.updateProgress(progress)
      }

      1 -> {
        val intent = Intent(context, DownloadManager::class.java)
        intent.action = "dlmgr.download"
        intent.putExtra("dlmgr.book", book.toJson2())
        context.startService(intent)
        downloadButton?.setState(3)
      }
    }
  }

  /**
   * Copies the book status onto the menu indicator and shows progress only for status 1. Ebooks
   * also get their play button disabled while the status is 1.
   */
  private fun updateDownloadStateIndicators() {
    val book = book ?: return
    val context = context ?: return
    val bookState = book.getBookStatus(context, booksManager, prefUtils)
    downloadButton?.setState(bookState)
    if (bookState == 1) {
      downloadButton?.updateProgress(booksManager.getDownloadProgress(book.id))
    }
    if (book.productType === BookCategory.EBOOKS) {
      binding?.floatingPlayButton?.isEnabled = bookState != 1
    }
  }

  /**
   * The button is active when the book is published or purchased; otherwise it gets the brown
   * "temporarily unavailable" style and no click listener.
   */
  private fun updateFloatingPlayButtonState() {
    val floatingPlayButtonEnabled = book?.isPublished() == true || book?.isPurchased() == true
    if (!floatingPlayButtonEnabled) {
      binding?.floatingPlayButton?.setBackgroundResource(R.drawable.rounded_rect_brown_background)
      binding?.floatingPlayButton?.isEnabled = false
      binding?.floatingPlayButton?.text = getString(R.string.book_temporarily_unavailable)
      binding?.floatingPlayButton?.setTextColor(
        ResourcesCompat.getColor(
          resources,
          R.color.fixed_brown,
          null
        )
      )
      binding?.floatingPlayButton?.setOnClickListener(null)
      return
    }
    // The enabled path resets the listener, enabled flag and text colour, because an earlier call
    // may have left the button in the unavailable style.
    binding?.floatingPlayButton?.setOnClickListener { onPlayButtonPressed() }
    binding?.floatingPlayButton?.isEnabled = true
    binding?.floatingPlayButton?.setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))

    when (book?.productType) {
      BookCategory.AUDIOBOOKS -> {
        binding?.floatingPlayButton?.setBackgroundResource(R.drawable.listen_background)
        binding?.floatingPlayButton?.text = getString(R.string.listen_short)
      }

      BookCategory.EBOOKS -> {
        binding?.floatingPlayButton?.setBackgroundResource(R.drawable.read_background)
        binding?.floatingPlayButton?.text = getString(R.string.read)
      }

      else -> throw RuntimeException("Unsupported product type")
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Registered before super.onCreate because result launchers must be registered before the
    // fragment is created; the sharing helper is released once the share activity returns.
    shareLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
      sharingHelper?.release()
    }
    super.onCreate(savedInstanceState)
    // newInstance sets book as a field rather than in arguments, so after recreation the book
    // comes only from the JSON saved in onSaveInstanceState.
    if (book == null && savedInstanceState != null) {
      val bookJson = savedInstanceState.getString(bookKey)
      book = if (bookJson != null) Book.fromJson(bookJson) else null
    }
    // Each flow is collected only while the fragment is resumed; collection stops on pause and
    // restarts on resume.
    lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.RESUMED) {
        viewModel.bookInfoFlow.collect { showBook(it) }
      }
    }
    lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.RESUMED) {
        viewModel.recommendationsFlow.collect { showRecommendations(it) }
      }
    }
    lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.RESUMED) {
        viewModel.similarBooksFlow.collect { showSimilar(it) }
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = FragmentBookBinding.inflate(inflater, container, false)
    // Hidden until showBookDescription has filled it, so a half-filled screen is never shown.
    binding?.root?.visibility = View.GONE
    updateFloatingPlayButtonState()
    binding?.favorite?.book = book

    showSeries()

    binding?.recommendationsRecycleView?.layoutManager = createLayoutManager()
    binding?.recommendationsRecycleView?.adapter = recommendationsAdapter
    // The holder is made visible when no adapter exists yet or the existing one has items; an
    // empty existing adapter keeps the layout's default visibility.
    if (recommendationsAdapter == null || recommendationsAdapter!!.itemCount != 0) {
      binding?.recommendationsHolder?.visibility = View.VISIBLE
    }

    binding?.similarRecycleView?.layoutManager = createLayoutManager()
    binding?.similarRecycleView?.adapter = similarAdapter
    if (similarAdapter == null || similarAdapter!!.itemCount != 0) {
      binding?.similarHolder?.visibility = View.VISIBLE
    }

    binding?.seriesRecycleView?.layoutManager = createLayoutManager()
    binding?.seriesRecycleView?.adapter = seriesAdapter
    if (seriesAdapter == null || seriesAdapter!!.itemCount != 0) {
      binding?.seriesRecycleView?.visibility = View.VISIBLE
    }

    // The description switcher builds its text views from a separate layout, each with route-aware
    // link handling, and fades between old and new text.
    binding?.description?.setFactory {
      val textView = inflater.inflate(R.layout.description_label, container, false) as TextView
      textView.movementMethod = SpanTextUtils.RouteLinkMovementMethod.INSTANCE
      textView
    }
    binding?.description?.inAnimation =
      AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_in)
    binding?.description?.outAnimation =
      AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_out)
    val activity = activity as ComponentActivity?

    activity?.addMenuProvider(object : MenuProvider {
      override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.book, menu)

        val indicator = menu.findItem(R.id.action_download_indicator).actionView as LoadingIndicator
        indicator.setTintColor(
          ResourcesCompat.getColor(
            indicator.resources,
            R.color.primary_color,
            null
          )
        )
        indicator.setDarkColor(
          ResourcesCompat.getColor(
            indicator.resources,
            R.color.background,
            null
          )
        )
        indicator.setOnClickListener { startDownload() }
        downloadButton = indicator

        val shareItem = menu.findItem(R.id.action_share)

        val primaryColor = ResourcesCompat.getColor(resources, R.color.primary_color, null)
        // From API 26 the menu item is tinted directly. Older versions mutate the drawable first
        // so the colour filter does not change other users of the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          shareItem.iconTintList = ColorStateList.valueOf(primaryColor)
        } else {
          val icon = shareItem.icon
          val drawable = icon?.mutate()
          drawable?.colorFilter =
            PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_IN)
          shareItem.setIcon(icon)
        }

        // The indicator exists only after the menu is created, so its state is refreshed here as
        // well as in onResume.
        updateDownloadStateIndicators()
      }

      override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.action_share) {
          val book = this@BookFragment.book
          if (book != null) {
            sharingHelper = SharingHelper(shareLauncher, requireContext())
            sharingHelper?.share(book, firebaseAnalyticsHelper)
          }
          return true
        }
        return false
      }
    }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    // Renders whatever book is already known; a null book here leads to the error toast and
    // back-stack pop in showBook.
    showBook(book)
    return binding?.root
  }

  override fun onDestroy() {
    super.onDestroy()
    shareLauncher?.unregister()
    shareLauncher = null
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Drops the view binding so views are not held after the view is destroyed; the adapters and
    // book fields stay.
    binding = null
  }

  override fun onPause() {
    // Unregisters the receivers that onResume registered, so broadcasts are handled only while
    // resumed.
    LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(
      downloadBroadcastReceiver
    )
    LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(
      subscriptionStatusBroadcastReceiver
    )
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
    // Without a book, no receivers are registered and the action bar elevation is not changed.
    val book = book ?: return
    val bookId = book.id
    updateDownloadStateIndicators()
    val filter = IntentFilter()
    // The actions are made from the book id, so this receiver only hears progress and completion
    // for this book.
    filter.addAction(DownloadManager.getDownloadProgressAction(bookId))
    filter.addAction(DownloadManager.getDownloadFinishedAction(bookId))
    val activity: AppCompatActivity = activity as AppCompatActivity? ?: return
    LocalBroadcastManager.getInstance(activity).registerReceiver(
      downloadBroadcastReceiver,
      filter
    )

    val profileUpdatedFilter = IntentFilter()
    // Profile updates trigger a reload of the book details through
    // subscriptionStatusBroadcastReceiver.
    profileUpdatedFilter.addAction("user.profile_updated")
    LocalBroadcastManager.getInstance(activity).registerReceiver(
      subscriptionStatusBroadcastReceiver,
      profileUpdatedFilter
    )

    val supportActionBar = activity.supportActionBar
    if (supportActionBar != null) {
      supportActionBar.elevation =
        resources.getDimensionPixelSize(R.dimen.headerbar_elevation).toFloat()
    }
  }

  /**
   * Saves the book as JSON under bookKey, which onCreate reads back.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    if (book != null) {
      outState.putString(bookKey, book!!.toJson2())
    }
    super.onSaveInstanceState(outState)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val activity = activity as MainActivity? ?: return
    activity.updateTitle(this)

    // Ads are initialised only if the SDK is not already running, then the screen-level placement
    // is loaded.
    if (!adsManager.isSdkInitialized()) {
      adsManager.initAds(activity)
    }
    adsManager.loadCounterPart(AdsManager.AdPlacement.APP_SCREEN, false)
  }

  override val title: String?
    get() = book?.title

  override val trackingScreenName: String
    get() = "Book"

  /**
   * Skips tracking when no book is set; showBook passes the back-stack size as groupSize.
   */
  override fun sendEvent(eventName: String, groupSize: Int) {
    val book = book ?: return
    trackingUtils.trackLimitedEvent(
      eventName, "book", "book_id",
      book.id, groupSize
    )
  }

  private var downloadButton: LoadingIndicator? = null
  /**
   * Progress broadcasts update the indicator with the "dlmgr.progress" extra, defaulting to 0. A
   * finished broadcast refreshes the indicators and opens an ebook only if it is now available
   * offline and openContent asked for it.
   */
  private val downloadBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      val action = intent.action
      val book = book ?: return
      val bookId = book.id
      if (DownloadManager.getDownloadProgressAction(bookId) == action) {
        val progress = intent.getIntExtra("dlmgr.progress", 0)
        if (downloadButton != null) {
          downloadButton!!.updateProgress(progress)
        }
      } else if (DownloadManager.getDownloadFinishedAction(bookId) == action) {
        updateDownloadStateIndicators()
        if (book.productType === BookCategory.EBOOKS &&
          book.isAvailableOffline(context, booksManager, prefUtils) &&
          openOnDownloadCompletion
        ) {
          openContent()
        }
      }
    }
  }
  private val subscriptionStatusBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      // A profile update may change the user's access, so reload the book details.
      viewModel.getBookDetails()
    }
  }

  /**
   * A null argument keeps the previous book. The error toast and back-stack pop happen only when
   * no book was ever set and the activity is still running.
   */
  fun showBook(book: Book?) {
    if (book != null) {
      this.book = book
    }
    if (this.book != null) {
      binding?.favorite?.book = this.book
      showBookDescription(this.book!!)
      updateDownloadStateIndicators()
      showSeries()
      try {
        sendEvent("load", parentFragmentManager.backStackEntryCount)
      } catch (e: IllegalStateException) {
        // Fragment is not attached to a fragment manager
      }
    } else {
      val activity = activity as MainActivity?
      if (activity != null && !activity.isFinishing) {
        Toast.makeText(activity, getString(R.string.failed_to_load_book_data), Toast.LENGTH_SHORT)
          .show()
        try {
          activity.supportFragmentManager.popBackStack()
        } catch (e: IllegalStateException) {
          // State has already been saved
        }
      }
    }
  }

  /**
   * The adapter is created once, and its next-page flow is collected from then on, each emission
   * asking the view model for more. isLastPage is passed so the adapter knows whether more pages
   * may follow.
   */
  fun showRecommendations(books: List<Book>) {
    if (books.isEmpty()) {
      binding?.recommendationsHolder?.visibility = View.GONE
      return
    }
    if (recommendationsAdapter == null) {
      recommendationsAdapter = BooksPlateAdapter(object : BookClickListener() {
        override fun onBookClick(book: Book) {
          router.routeToBook(book)
        }
      }, booksManager)
      // The progress cell asks for the next page of recommendations.
      lifecycleScope.launch {
        recommendationsAdapter?.nextPageFlow?.collect { viewModel.loadRecommendations() }
      }
      binding?.recommendationsRecycleView?.adapter = recommendationsAdapter
    }

    recommendationsAdapter?.setBooks(books, viewModel.isLastPage)
    binding?.recommendationsHolder?.visibility = View.VISIBLE
  }

  /**
   * Ebooks the user can access go through the download status first. Status 0 or 3 starts a
   * download that opens the book on completion, status 1 returns, and other statuses open
   * directly. Without access, the purchase dialog is shown only when configHelper is not
   * configured. Audiobooks always reach the open call.
   */
  internal fun openContent() {
    val activity = activity as MainActivity? ?: return
    val book = book ?: return

    if (book.productType === BookCategory.EBOOKS) {
      if (user.isLocked || book.isPurchased()) {
        when (book.getBookStatus(activity, booksManager, prefUtils)) {
          0 -> {
            openOnDownloadCompletion = true
            startDownload()
            return
          }

          3 -> {
            openOnDownloadCompletion = true
            startDownload()
            return
          }

          1 -> return
        }
      } else if (!configHelper.configured) {
        showPurchaseDialog(false, PurchaseDialogsHelper.PurchaseType.PLAY_BUTTON)
        return
      }
    }

    viewModel.saveRemote()
    activity.openBookContent(book, true, false)
  }

  private fun onPlayButtonPressed() {
    val activity = activity as MainActivity? ?: return
    val book = book ?: return

    // Without local read access and without a connection nothing happens.
    val canRead = Utils.canReadBook(book, activity, booksManager, user, prefUtils)
    if (!canRead && !networkHelper.isConnected(true)) {
      return
    }
    val playCount = playButtonCounterHelper.getCounter()
    playButtonCounterHelper.saveCounter(playCount)

    val current = currentBookHelper.getCurrentBook(activity)
    // In the classic scheme content is always opened, and Utils.playing is set true only for a
    // book other than the current one that the user cannot access and whose free period is not
    // active.
    if (firebaseHelper.isClassicDialogScheme) {
      Utils.playing =
        !(book == current ||
            user.isLocked ||
            book.isPurchased() ||
            book.isFreePeriodActive())
      openContent()
    } else {
      // Otherwise content opens straight away when the ad schedule check fails or the user has
      // access; non-ebooks also open when they are the current book or the player is running;
      // everything else gets the purchase dialog, which opens content afterwards.
      if (!adsManager.checkAdSchedule() ||
        user.isLocked ||
        book.isPurchased() ||
        book.isFreePeriodActive()
      ) {
        openContent()
      } else if (book.productType !== BookCategory.EBOOKS &&
        (book == current || PlayerService.isRunning())
      ) {
        openContent()
      } else {
        showPurchaseDialog(true, PurchaseDialogsHelper.PurchaseType.PLAY_BUTTON)
      }
    }
  }

  companion object {
    private const val bookKey = "book"
    private const val ROUTE_SHOW_FULL_DESC = "imob:details"

    /**
     * Sets the book on the instance, not in arguments; after recreation it is restored only
     * through onSaveInstanceState.
     */
    fun newInstance(book: Book): BookFragment = BookFragment().apply {
      this.book = book
    }
  }
}
