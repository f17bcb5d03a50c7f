/*
 * Animator listener that sets the given constraint layout to GONE when the animation it is
 * attached to ends.
 */
package com.zenvivex.mirelia.ui.reader

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Hides the given layout once the animation has ended.
 */
class HideOnAnimationEndListener(private val layout: ConstraintLayout) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // GONE also removes the layout from the layout pass, so it stops taking space.
        layout.visibility = View.GONE
    }
}
