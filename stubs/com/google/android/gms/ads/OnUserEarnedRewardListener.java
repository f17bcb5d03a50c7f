/* Stand-in for Google Mobile Ads SDK (com.google.android.gms:play-services-ads), not served by the registry: only the members the app calls. No ad ever fills. */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
