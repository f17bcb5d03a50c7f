/*
 * Shows one genre by hosting a child fragment inside a FrameLayout that it creates itself. In
 * onCreate it restores the genre and product type from saved state, then adds either a subgenre
 * list or a plain genre book list, depending on the genre's haveSubgenres. A menu provider adds a
 * plate/list toggle only for genres with subgenres and forwards each toggle to the subgenre child
 * through SwitchListener. newInstance must set the genre before the first onCreate. The genre is
 * saved as JSON and the product type as its enum name.
 */
package com.zenvivex.mirelia.ui.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.ui.ObservableFragment
import tracking.TrackedScreen
import api.model.Genre

class GenreFragment : ObservableFragment(), TrackedScreen {

    /**
     * Null until newInstance sets it or onCreate restores it, and onCreate requires it to be set.
     */
    private var genre: Genre? = null
    private var hasSubGenres: Boolean = false
    private var subGenreActionBarCallback: SwitchListener? = null
    /**
     * Held only in memory, because onSaveInstanceState writes only the genre and the product type.
     */
    private var isPlateView: Boolean = true
    private var productType: ContentType = ContentType.AUDIOBOOKS

    override val title: String?
        get() = genre?.name

    override val trackingScreenName: String
        get() = "Genre"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        savedInstanceState?.let { bundle ->
            val genreString = bundle.getString(genreKey)
            if (genreString != null) {
                // If parsing yields null, genre keeps its current value.
                val restored = Genre.parse(genreString)
                if (restored != null) {
                    genre = restored
                }
            }
            // valueOf throws on a name that is not a ContentType constant; the saved value comes
            // from productType.name.
            bundle.getString(productTypeKey)?.let { productType = ContentType.valueOf(it) }
        }

        // hasSubGenres decides both which child is added and whether the menu gets the switcher.
        val currentGenre = genre!!
        hasSubGenres = currentGenre.haveSubgenres
        // The child fragment is added only on the first onCreate; after a restore the existing one is reused.
        if (savedInstanceState != null) {
            // The safe cast yields null when the restored child is not a SwitchListener, as with
            // SimpleGenreFragment, so toggles then reach no child.
            subGenreActionBarCallback = childFragmentManager.findFragmentById(android.R.id.content) as? SwitchListener
        } else if (hasSubGenres) {
            // Genre has subgenres show subgenres list
            val subGenreListFragment = SubgenreListFragment.newInstance(currentGenre.id, productType)
            subGenreActionBarCallback = subGenreListFragment
            childFragmentManager.beginTransaction()
                .add(android.R.id.content, subGenreListFragment)
                .commit()
        } else {
            // Genre does not have subgenres show genre books
            childFragmentManager.beginTransaction()
                .add(android.R.id.content, SimpleGenreFragment.newInstance(currentGenre.id, productType))
                .commit()
        }
    }

    override fun sendEvent(eventName: String, value: Int) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The id matches the container that the child transactions in onCreate target, so the
        // child attaches to this view.
        val root = FrameLayout(requireContext()).apply { id = android.R.id.content }

        // Tied to viewLifecycleOwner at RESUMED, so the menu shows only while the view is resumed
        // and is removed with the view.
        activity?.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Without subgenres the switcher item never exists, which is why onPrepareMenu
                // looks it up with a null-safe call.
                if (hasSubGenres) {
                    menuInflater.inflate(R.menu.genre_list_extended_menu, menu)
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.list_plate_switcher) {
                    // The icon shows the mode the next tap selects: plate view shows button_list.
                    // For example, true becomes false, the icon becomes button_plates and the
                    // child receives onSwitch(false).
                    isPlateView = !isPlateView
                    menuItem.setIcon(if (isPlateView) R.drawable.button_list else R.drawable.button_plates)
                    subGenreActionBarCallback?.onSwitch(isPlateView)
                    return true
                }
                return false
            }

            override fun onPrepareMenu(menu: Menu) {
                menu.findItem(R.id.list_plate_switcher)?.let { item ->
                    item.setIcon(if (isPlateView) R.drawable.button_list else R.drawable.button_plates)
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        return root
    }

    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity?)?.supportActionBar?.let { actionBar ->
            actionBar.elevation = resources.getDimensionPixelSize(R.dimen.headerbar_elevation).toFloat()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written as JSON so that Genre.parse in onCreate can read it back.
        genre?.let { outState.putString(genreKey, it.toJson()) }
        outState.putString(productTypeKey, productType.name)
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val genreKey = "genre"
        private const val productTypeKey = "productType"

        /**
         * The genre and product type live only in fields, not in arguments; both are
         * saved in onSaveInstanceState and restored in onCreate.
         */
        fun newInstance(genre: Genre, productType: ContentType): GenreFragment = GenreFragment().apply {
            this.genre = genre
            this.productType = productType
        }
    }
}
