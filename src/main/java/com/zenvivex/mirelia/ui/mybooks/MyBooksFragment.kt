/*
 * Shows the "My books" screen as a two-tab pager, with remote books on the first tab and
 * downloaded books on the second. A segmented control picks audiobooks or ebooks. Picking one
 * stores the content type and installs a new pager adapter, so both tab fragments are rebuilt for
 * the new type. The tab mediator and binding are created in onCreateView and released in
 * onDestroyView. onResume flattens the action bar.
 */
package com.zenvivex.mirelia.ui.mybooks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zenvivex.mirelia.R
import com.zenvivex.mirelia.databinding.MyBooksFragmentBinding
import com.zenvivex.mirelia.infrastructure.utils.ContentType
import com.zenvivex.mirelia.infrastructure.utils.show
import com.zenvivex.mirelia.ui.ObservableFragment
import com.zenvivex.mirelia.ui.widgets.SegmentedControl
import com.google.android.material.tabs.TabLayoutMediator
import tracking.TrackedScreen

class MyBooksFragment : ObservableFragment(), TrackedScreen {

    override val title: String
        get() = getString(R.string.menu_my_books)

    override val trackingScreenName: String
        get() = "My books"

    private var binding: MyBooksFragmentBinding? = null
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * Holds the current selection across view recreation within the same fragment instance, and
     * starts with audiobooks.
     */
    private var productType = ContentType.AUDIOBOOKS
    /**
     * Segment index to content type. The reverse lookup below finds the segment to preselect.
     */
    private val segmentsMapping = mapOf(
        0 to ContentType.AUDIOBOOKS,
        1 to ContentType.EBOOKS,
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The adapter must be set before the mediator is attached, which builds the tabs from it.
        val binding = MyBooksFragmentBinding.inflate(inflater, container, false).apply {
            pager.adapter = createPagerAdapter()
        }

        // The tab titles come from the string array by position, so it needs an entry for both
        // pages.
        tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            tab.text = resources.getStringArray(R.array.my_books_tabs)[position]
        }.apply { attach() }

        // Disable swipes
        binding.pager.isUserInputEnabled = false

        // An unmapped type falls back to segment 0.
        binding.segmentedControl.setSelectedSegment(
            segmentsMapping.entries.firstOrNull { it.value == productType }?.key ?: 0)
        binding.segmentedControl.setSelectedSegmentListener(
            object : SegmentedControl.SelectedSegmentListener {
                override fun onSegmentChanged(segment: Int, isSelected: Boolean, wasSelected: Boolean) {
                    // Called for every button; a tap on the segment already selected changes nothing.
                    if (wasSelected) {
                        return
                    }
                    // Only the call for the newly selected segment switches the content type.
                    if (isSelected) {
                        this@MyBooksFragment.productType =
                            segmentsMapping[segment] ?: ContentType.AUDIOBOOKS
                        // Replacing the adapter discards the old tab fragments, so the new ones
                        // are created with the updated productType.
                        binding.pager.adapter = createPagerAdapter()
                    }
                }
            })

        binding.segmentedControlContainer.show()

        this.binding = binding

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaching and clearing the mediator and the binding stops them from holding the
        // destroyed view tree.
        tabLayoutMediator?.detach()
        tabLayoutMediator = null

        binding = null
    }

    override fun onResume() {
        super.onResume()

        (activity as? AppCompatActivity)?.supportActionBar?.elevation = 0f
    }

    override fun sendEvent(eventName: String, value: Int) {
        // No events for this section
    }

    /**
     * productType is read when a page fragment is created, not when the adapter is built, so it
     * always uses the current value.
     */
    private fun createPagerAdapter(): FragmentStateAdapter {
        return object : FragmentStateAdapter(this) {

            override fun getItemCount() = 2

            override fun createFragment(position: Int): Fragment {
                return when (position) {

                    // Position 0 is the remote list and position 1 the downloaded list. Because
                    // the count is 2, the else branch cannot be reached through this adapter.
                    0 -> RemoteBooksFragment.newInstance(productType)

                    1 -> DownloadedBooksFragment.newInstance(productType)

                    else -> throw RuntimeException("Unsupported my books section")
                }
            }
        }
    }
}
