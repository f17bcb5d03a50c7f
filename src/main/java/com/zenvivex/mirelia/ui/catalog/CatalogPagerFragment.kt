/*
 * Hosts a two-page swipeable pager with tabs: the first page is an audiobook catalog and the
 * second an ebook catalog, and each is a CatalogFragment built through create(). The binding lives
 * from onCreateView to onDestroyView. onViewCreated sets the pager adapter first and then attaches
 * the mediator that labels each tab from a string array.
 */
package com.zenvivex.mirelia.ui.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.FragmentPagerBinding
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.ui.BaseSearchableFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import tracking.TrackedScreen

class CatalogPagerFragment : BaseSearchableFragment(), TrackedScreen {
  private var binding: FragmentPagerBinding? = null

  override val title: String
    get() = getString(R.string.menu_catalog)

  override val trackingScreenName: String
    get() = "Catalog"

  override fun sendEvent(eventName: String, count: Int) {

  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = FragmentPagerBinding.inflate(inflater, container, false)
    return binding?.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onResume() {
    super.onResume()
    // Sets the action bar elevation to zero each time the fragment resumes, which removes its
    // shadow above the tabs.
    val activity = activity as AppCompatActivity?
    activity?.supportActionBar?.elevation = 0f
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // A limit of 2 covers both pages, so neither page is dropped while the user switches between
    // them.
    binding?.pager?.offscreenPageLimit = 2
    binding?.pager?.adapter = object : FragmentStateAdapter(this) {
      // Positions above 1 throw; because getItemCount returns 2, the pager never asks for them.
      override fun createFragment(position: Int): Fragment {
        return when (position) {
          0 -> CatalogFragment.create(ContentType.AUDIOBOOKS)
          1 -> CatalogFragment.create(ContentType.EBOOKS)
          else -> throw RuntimeException("Unsupported product type")
        }
      }

      override fun getItemCount(): Int {
        return 2
      }
    }
    // binding was set in onCreateView just before this runs, so the non-null assertions hold here.
    // Tab text comes from catalog_type_tabs by position, so the array needs at least two entries.
    TabLayoutMediator(
      binding!!.tabLayout, binding!!.pager,
      TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
        tab.setText(resources.getStringArray(R.array.catalog_type_tabs)[position])
      }).attach()
  }
}
