/*
 * Round heart button that shows and toggles whether a book is a favourite through the injected
 * FavoritesDataSource. Setting book redraws the icon at once from isFavorite. A click only
 * launches add or remove on an IO scope and does not redraw. The icon changes afterwards because,
 * while attached, a main-scope job collects updatesFlow and calls reload on each emission. The
 * size comes from style, read from XML attributes before setup runs, and setLayoutParams forces
 * that size onto any params the parent assigns.
 */
package com.zenvivex.mirelia.ui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import api.model.Book
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.utils.Utils
import mybooks.FavoritesDataSource
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@AndroidEntryPoint
class FavoriteButton : Hilt_FavoriteButton {

    /**
     * Holds the single updatesFlow collector; it is replaced on attach and cleared on detach.
     */
    private var reloadJob: Job? = null
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Pixel edge length for both width and height, computed once in setup from style.
     */
    private var side = 0

    @Inject
    lateinit var favoritesDataSource: FavoritesDataSource

    var book: Book? = null
        set(value) {
            field = value
            reload()
        }

    /**
     * Only setup reads this, and setup runs in the constructor, so assigning it later changes
     * neither size nor padding.
     */
    var style = SMALL

    companion object {
        private const val TINY = 1
        private const val SMALL = 2
    }

    /**
     * Without attributes, style stays SMALL.
     */
    constructor(context: Context) : super(context) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        extractAttributes(attrs)
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        extractAttributes(attrs)
        setup()
    }

    private fun cancelReloadJob() {
        reloadJob?.also { if (it.isActive) it.cancel() }
        reloadJob = null
    }

    private fun extractAttributes(attrs: AttributeSet?) {
        if (attrs == null) return

        // The typed array is recycled right after the single read, as the framework requires.
        val a = context.obtainStyledAttributes(attrs, R.styleable.FavoriteButton)
        style = a.getInt(
            R.styleable.FavoriteButton_style, SMALL
        )
        a.recycle()
    }

    /**
     * Synchronized because both the book setter on the caller's thread and the flow collector can
     * call this.
     */
    @Synchronized
    internal fun reload() {
        // With no book, the icon and description keep whatever they last showed.
        val book = this.book ?: return

        // The description names the action a tap would perform, not the current state.
        val label =
            if (favoritesDataSource.isFavorite(book)) {
                setImageResource(R.drawable.ic_heart)
                resources.getString(R.string.remove_from_favorites)
            } else {
                setImageResource(R.drawable.ic_heart_o)
                resources.getString(R.string.add_to_favorites)
            }
        contentDescription = label
    }

    private fun setup() {
        // View foreground is available from API 23, so only those versions get the ripple layered
        // over the oval background.
        if (Build.VERSION.SDK_INT >= 23) {
            setBackgroundResource(R.drawable.oval_white_button)
            foreground = ResourcesCompat.getDrawable(resources, R.drawable.player_button_ripple, null)
        } else {
            setBackgroundResource(R.drawable.play_button_background)
        }

        // The outline follows the background drawable, so shadow and clipping take its shape.
        outlineProvider = ViewOutlineProvider.BACKGROUND
        scaleType = ImageView.ScaleType.FIT_CENTER
        stateListAnimator = null

        imageTintList = ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.favorite_tint, null))

        setImageResource(R.drawable.ic_heart_o)
        contentDescription = resources.getString(R.string.add_to_favorites)

        val buttonPadding: Int
        // Content area is side minus twice the padding: SMALL gives 36 − 20 = 16 dp, TINY 32 − 20
        // = 12 dp. Any other style value gets 72 − 44 = 28 dp.
        when (style) {
            SMALL -> {
                side = Utils.dpToPx(36f, context).toInt()
                buttonPadding = 10
            }
            TINY -> {
                side = Utils.dpToPx(32f, context).toInt()
                buttonPadding = 10
            }
            else -> {
                side = Utils.dpToPx(72f, context).toInt()
                buttonPadding = 22
            }
        }

        // The padding values above are in dp and become pixels here.
        val paddingPixels = Utils.dpToPx(buttonPadding.toFloat(), context).toInt()
        setPadding(paddingPixels, paddingPixels, paddingPixels, paddingPixels)

        setOnClickListener { toggleFavorite() }
    }

    /**
     * The heart only flips once updatesFlow emits after the add or remove, and only while the
     * button is attached.
     */
    private fun toggleFavorite() {
        val book = this.book ?: return
        ioScope.launch {
            val isFavorite = favoritesDataSource.isFavorite(book)
            if (isFavorite) {
                favoritesDataSource.remove(book)
            } else {
                favoritesDataSource.add(book)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cancelling first keeps repeated attaches from stacking collectors that would each call
        // reload.
        cancelReloadJob()
        reloadJob =
            mainScope.launch {
                // collect suspends until the job is cancelled; every emission triggers a full
                // reload, whatever the emitted value is.
                favoritesDataSource.updatesFlow.collect {
                    reload()
                }
            }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelReloadJob()
    }

    /**
     * The incoming params object itself is changed to side × side, overriding any size from XML or
     * the parent; null passes through unchanged.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        params?.width = side
        params?.height = side
        super.setLayoutParams(params)
    }
}
