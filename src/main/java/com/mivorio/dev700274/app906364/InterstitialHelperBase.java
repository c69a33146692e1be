/*
 * Base class for interstitial ad helpers that runs a caller's follow-up action at a moment chosen
 * by getState(): before the show attempt, right after it, on dismissal, or on dismissal or
 * failure. Subclasses supply loading and showing through the abstract methods and call
 * onAdDismissed or onAdFailed from their ad callbacks. Each of these entry points reports to
 * AdLoader.onInterstitialFinished. The static fields are shared by every helper.
 */
package com.mivorio.dev700274.app906364;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    /**
     * Holds the follow-up action passed to showOrRun until one of the state-dependent points runs
     * it.
     */
    private Runnable pendingAction;
    boolean enabled = true;
    public String getPlacement() {
        return "developer_forgot_about_this_one";
    }

    static Context appContext;

    /*package*/ static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    /*package*/ static AudioServiceReceiver audioReceiver;
    /*package*/ static boolean awaitingAudio;
    /*package*/ static AudioItem pendingAudio;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = null;
            if (intent != null) {
                action = intent.getAction();
                if (action != null && "".equals(action)) {
                    switch (AudioPlayback.PlaybackState.valueOf(intent.getStringExtra(""))) {
                        case Paused:
                            if (awaitingAudio) {
                                pendingAudio = intent.getParcelableExtra("");
                                awaitingAudio = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Clears the action after running it, so later trigger points in the same cycle find nothing
     * to run.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract void load();

    protected abstract boolean tryShow();

    protected abstract boolean showAd(Activity activity);

    protected abstract int getState();

    protected abstract boolean isAdLoaded();

    protected abstract boolean canShow();

    /**
     * Under BEFORE_SHOW the action runs before tryShow. If tryShow reports no ad shown, or the
     * state is AFTER_SHOW, it runs right after the attempt; when it already ran under BEFORE_SHOW,
     * this second call finds it cleared. Under the dismissal states it waits for the ad callbacks.
     * The return value says whether the ad is showing.
     */
    public final boolean showOrRun(Runnable onDismissOrSkipped) {
        pendingAction = onDismissOrSkipped;
        if (getState() == InterstitialState.BEFORE_SHOW) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }

        final boolean showing = tryShow();
        if (!showing || getState() == InterstitialState.AFTER_SHOW) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }
        return showing;
    }

    protected final void onAdDismissed() {
        // Both dismissal states run the action here; under the other states it has already run or
        // is left pending.
        if (getState() == InterstitialState.ON_DISMISS || getState() == InterstitialState.ON_DISMISS_OR_FAILURE) {
            runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }

    protected final void onAdFailed() {
        // Only ON_DISMISS_OR_FAILURE runs the action on failure; under plain ON_DISMISS a failed
        // ad leaves it unrun until the next showOrRun replaces it.
        if (getState() == InterstitialState.ON_DISMISS_OR_FAILURE) {
            runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }
}
