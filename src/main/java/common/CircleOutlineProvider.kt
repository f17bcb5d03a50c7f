/*
 * Outline provider that clips a view to a circle of fixed diameter centred in it, built through
 * create.
 */
package common

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Clips a view to a centred circle of the given diameter.
 */
class CircleOutlineProvider private constructor(private val diameter: Int) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        // A 100x80 view with diameter 60 gives left 20 and top 10, so the oval spans (20,10) to
        // (80,70).
        val left = (view.width - diameter) / 2
        val top = (view.height - diameter) / 2
        outline.setOval(left, top, left + diameter, top + diameter)
    }

    companion object {
        @JvmStatic
        fun create(diameter: Int): CircleOutlineProvider = CircleOutlineProvider(diameter)
    }
}
