/*
 * Abstract base activity. Subclasses supply their type, title, layout and feature state, and call
 * initializeActivity when their own setup allows it.
 */
package com.mivorio.dev700274.app906364;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the screen's theme, then lays out its content and title
 * when the screen calls initializeActivity.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether a screen's feature is on. "none" asks for no feature; nothing in this app
     * turns on another one.
     */
    public static class ActivityHelper {
        /**
         * Returns false for null and for any other string, because the literal is the receiver of
         * equals.
         */
        public boolean isEnabled(Context context, String feature) {
            return "none".equals(feature);
        }
    }

    protected boolean isRootActivity() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    protected abstract boolean isFeatureEnabled();

    /**
     * The theme that the manifest gives this screen, or else the application's.
     */
    public int getThemeResId() {
        try {
            // getThemeResource gives the activity's own theme, or the application's theme when the
            // activity sets none.
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return getApplicationInfo().theme;
        }
    }

    public void refreshAds() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, which builds the AppCompat delegate and
        // window from the current theme.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    protected void initializeActivity() {
        // The layout goes in before the title is set.
        setContentLayout();
        setTitle(getActivityTitle());
    }
}
