/*
 * Constants that an interstitial helper's getState returns, choosing when showOrRun runs the
 * caller's action.
 */
package com.mivorio.dev700274.app906364;

/**
 * When InterstitialHelperBase runs the caller's action: not at all through an ad (UNAVAILABLE: it
 * runs because nothing shows), before or after showing, on dismiss, or on dismiss or failure.
 */
final class InterstitialState {
    static final int UNAVAILABLE = 0;
    static final int BEFORE_SHOW = 1;
    static final int AFTER_SHOW = 2;
    static final int ON_DISMISS = 3;
    static final int ON_DISMISS_OR_FAILURE = 4;
}
