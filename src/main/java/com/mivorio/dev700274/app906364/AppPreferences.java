/*
 * Reads the stored content index from private preferences named after the package; it is 0 until
 * one is saved.
 */
package com.mivorio.dev700274.app906364;

import android.content.Context;

final class AppPreferences {
    static int getContentIndex(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("content_index", 0);
    }
}
