/*
 * Rewarded-ad callbacks that report ready at once and hide the given view, if there is one, when
 * the reward finishes.
 */
package com.zenvivex.mirelia.ui.player

import android.view.View
import com.zenvivex.mirelia.infrastructure.ads.AdsManager

internal class HideViewAdListener(private val view: View?) : AdsManager.RewardedCallbacks {
    override fun isReady(): Boolean {
        return true
    }

    override fun onRewardFinished() {
        view?.visibility = View.GONE
    }
}
