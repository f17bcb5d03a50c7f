/*
 * Rewarded-ad callbacks that always report ready and hide the given layout, if there is one, when
 * the reward finishes.
 */
package com.zenvivex.mirelia.ui.reader

import android.view.View
import android.widget.FrameLayout

import com.zenvivex.mirelia.infrastructure.ads.AdsManager

class ReaderActivityRewardedCallbacks(private val layout: FrameLayout?) :
    AdsManager.RewardedCallbacks {
    override fun isReady(): Boolean = true

    override fun onRewardFinished() {
        layout?.visibility = View.GONE
    }
}
