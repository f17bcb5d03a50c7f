package com.zenvivex.mirelia.ui.player

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A helper listener that hides provided [layout] on [Animator.onAnimationEnd]
 *
 * @constructor Creates a new instance of the listener
 * @param layout The [ConstraintLayout] to be hidden
 */
class HideLayoutOnAnimationEnd(private val layout: ConstraintLayout) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Runs on both normal completion and cancellation, so a cancelled animation still hides
        // the layout.
        super.onAnimationEnd(animation)
        // GONE rather than INVISIBLE, so the layout stops taking space once the animation has
        // finished.
        layout.visibility = View.GONE
    }
}
