/*
 * Shows two NoteworthyFragment pages, audiobooks at position 0 and ebooks at 1, with tab titles
 * taken by index from noteworthy_type_tabs. The view binding lives only from onCreateView to
 * onDestroyView, and onViewCreated wires the adapter and TabLayoutMediator to it. Resuming sets
 * the action bar elevation to zero.
 */
package com.zenvivex.mirelia.ui.noteworthy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.FragmentPagerBinding
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.ui.BaseSearchableFragment
import tracking.TrackedScreen

/**
 * The default tab: audiobook and ebook noteworthy feeds in a ViewPager2.
 */
class NoteworthyPagerFragment : BaseSearchableFragment(), TrackedScreen {
    /**
     * Set to null in onDestroyView so the fragment does not keep a destroyed view tree alive.
     */
    private var binding: FragmentPagerBinding? = null

    override val title: String
        get() = getString(R.string.menu_noteworthy)

    override val trackingScreenName: String
        get() = "Noteworthy"

    /**
     * Left empty; each NoteworthyFragment tab sends its own tracking events.
     */
    override fun sendEvent(eventName: String, value: Int) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentPagerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity?)?.supportActionBar?.elevation = 0f
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // With only two pages, a limit of 2 keeps both pages created even while one is off screen.
        binding.pager.offscreenPageLimit = 2
        binding.pager.adapter = object : FragmentStateAdapter(this) {
            // FragmentStateAdapter asks for each page on demand. Any position other than 0 or 1
            // throws.
            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> NoteworthyFragment.newInstance(ContentType.AUDIOBOOKS)
                1 -> NoteworthyFragment.newInstance(ContentType.EBOOKS)
                else -> throw RuntimeException("Unsupported product type")
            }

            // Only positions 0 and 1 exist. Each needs a branch above and an entry in the tab
            // title array.
            override fun getItemCount(): Int = 2
        }
        // Titles are looked up by position, so the array needs at least two entries.
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab: TabLayout.Tab, position: Int ->
            tab.text = resources.getStringArray(R.array.noteworthy_type_tabs)[position]
        }.attach()
    }
}
