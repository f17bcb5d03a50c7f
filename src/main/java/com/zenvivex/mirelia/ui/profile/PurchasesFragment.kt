/*
 * Shows purchased books in a two-page ViewPager2, with audiobooks at position 0 and ebooks at
 * position 1. Tab labels come from a string array indexed by page position. The view binding
 * exists only between onCreateView and onDestroyView. Tracking events carry the fixed "purchases"
 * label.
 */
package com.zenvivex.mirelia.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.FragmentPagerBinding
import tracking.TrackedScreen
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.TrackingUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class PurchasesFragment : Hilt_PurchasesFragment(), TrackedScreen {
    /**
     * This is nullable because the fragment outlives its view. It is set in onCreateView and
     * cleared in onDestroyView.
     */
    private var binding: FragmentPagerBinding? = null
    @Inject
    lateinit var trackingUtils: TrackingUtils
    override val title: String
        get() = getString(R.string.tutorial_ads_header_2)

    override val trackingScreenName: String = "Purchases"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPagerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding after the view is gone keeps the fragment from holding the old view
        // hierarchy.
        binding = null
    }

    /**
     * Each resume sets the action bar elevation to zero. Nothing happens when the activity is null
     * or has no support action bar.
     */
    override fun onResume() {
        super.onResume()

        (activity as AppCompatActivity?)?.supportActionBar?.elevation = 0f
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.pager?.adapter =
            object : FragmentStateAdapter(this@PurchasesFragment) {
                // This count must agree with the cases in createFragment and with the tab label
                // array, which is indexed by the same positions.
                override fun getItemCount(): Int {
                    return 2
                }

                override fun createFragment(position: Int): Fragment {
                    return when (position) {
                        0 -> PurchasedBooksFragment(ContentType.AUDIOBOOKS)
                        1 -> PurchasedBooksFragment(ContentType.EBOOKS)
                        else -> throw RuntimeException("Unsupported my books section")
                    }
                }
            }

        // binding!! holds here because onViewCreated runs after onCreateView has set the binding.
        // attach() links each tab to the page at the same position, so the catalog_type_tabs array
        // needs at least two entries.
        TabLayoutMediator(
            binding!!.tabLayout, binding!!.pager
        ) { tab: TabLayout.Tab, position: Int ->
            tab.text = resources.getStringArray(R.array.catalog_type_tabs)[position]
        }.attach()
    }

    /**
     * The caller's event name and type are forwarded with "purchases" as the fixed second
     * argument.
     */
    override fun sendEvent(eventName: String, type: Int) {
        trackingUtils.trackEventWithType(eventName, "purchases", type)
    }
}
