/*
 * Opens an activity behind an interstitial. The start is the action that
 * DefaultInterstitialHelper's showOrRun runs, so its timing follows that helper's state.
 */
package com.mivorio.dev700274.app906364;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens through an interstitial, so the start runs whenever the ad lets it.
 */
final class Navigator {
    static void start(final Activity activity, final Intent intent) {
        new DefaultInterstitialHelper().showOrRun(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
