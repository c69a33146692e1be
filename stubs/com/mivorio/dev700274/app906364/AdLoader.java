/*
 * Stand-in for the ad network, which is not rebuilt here: it serves no ad. The banner area is
 * left empty, and a finished interstitial has nothing to load next.
 */
package com.mivorio.dev700274.app906364;

import android.app.Activity;
import android.widget.LinearLayout;

final class AdLoader {
    static void load(Activity activity, LinearLayout adLayout) {
        loadBannerAd(activity, adLayout, AdConfig.AdUnitIds.CONTENT);
    }

    static void loadBannerAd(Activity activity, LinearLayout adLayout, String adUnitId) {
    }

    static void onInterstitialFinished() {
    }
}
