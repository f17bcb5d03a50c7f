/*
 * Loads the enter animation itself so it can attach an end listener that notifies the registered
 * TransitionListener. Exit animations and a zero animation resource fall back to the default
 * behaviour.
 */
package com.zenvivex.mirelia.ui

import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment

/**
 * A fragment that tells a listener when its enter transition has ended.
 */
abstract class ObservableFragment : Fragment() {

    fun interface TransitionListener {
        fun onTransitionEnd()
    }

    /**
     * Kept until it is replaced; passing null to setTransitionListener stops later notifications.
     */
    private var transitionListener: TransitionListener? = null

    fun setTransitionListener(listener: TransitionListener?) {
        transitionListener = listener
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (!enter || nextAnim == 0) {
            return super.onCreateAnimation(transit, enter, nextAnim)
        }
        val animation = AnimationUtils.loadAnimation(requireContext(), nextAnim)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                // The field is read when the animation ends, so a listener set after the animation
                // started is still told.
                transitionListener?.onTransitionEnd()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        return animation
    }
}
