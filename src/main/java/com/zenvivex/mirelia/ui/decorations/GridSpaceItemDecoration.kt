/*
 * Pads every grid cell by half the gap on each side, so two neighbouring cells together give the
 * full gap. Integer division drops a pixel when space is odd: 9 gives 4 per side and 8 between
 * cells.
 */
package com.zenvivex.mirelia.ui.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts half of [space] on every side of each grid cell; with half of it as the list padding the
 * gaps at the edges equal those between cells.
 */
class GridSpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val half = space / 2
        outRect.set(half, half, half, half)
    }
}
