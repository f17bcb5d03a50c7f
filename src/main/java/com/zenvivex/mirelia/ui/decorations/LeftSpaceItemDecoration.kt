/*
 * Gives every item a fixed left offset, including the first item. The offset is either a pixel
 * count passed in or the book plate spacing dimension read from resources.
 */
package com.zenvivex.mirelia.ui.decorations

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenvivex.mirelia.R

/**
 * Adds [space] pixels on the left of every item of a horizontal list.
 */
class LeftSpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    /** Uses the spacing of the book plates. */
    constructor(context: Context) : this(context.resources.getDimensionPixelSize(R.dimen.book_plates_spacing))

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the left side is set; top, right and bottom stay at the zero that RecyclerView
        // resets them to before each call.
        outRect.left = space
    }
}
