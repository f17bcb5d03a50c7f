/*
 * Puts the search_base menu into the host activity's menu only while the view lifecycle is
 * resumed. The provider is bound to viewLifecycleOwner, so it is taken away when the view leaves
 * that state or is destroyed.
 */
package com.zenvivex.mirelia.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import com.zenvivex.mirelia.R

/**
 * A top-level screen that shows the search action in the action bar; MainActivity handles it.
 */
abstract class BaseSearchableFragment : ObservableFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.search_base, menu)
            }

            // False means the click is not consumed here, which lets other menu handlers act on
            // it.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean = false
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }
}
