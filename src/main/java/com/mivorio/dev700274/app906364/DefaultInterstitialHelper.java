/*
 * Interstitial helper with no ad behind it: loading does nothing, every show or readiness check
 * returns false, and getState always reports UNAVAILABLE.
 */
package com.mivorio.dev700274.app906364;

import android.app.Activity;

public final class DefaultInterstitialHelper extends InterstitialHelperBase {

	@Override
	protected final boolean showAd(Activity activity) {
		return false;
	}
	@Override
	protected final boolean isAdLoaded() {
		return false;
	}
	@Override
	protected final void load() {
	}
	@Override
	protected final int getState() {
		return InterstitialState.UNAVAILABLE;
	}
	@Override
	protected final boolean canShow() {
		return false;
	}
	@Override
	protected final boolean tryShow() {
		return false;
	}

}
