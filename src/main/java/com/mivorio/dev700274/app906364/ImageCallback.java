/*
 * Delivers a loaded thumbnail to one ImageView and uses the view's tag to match it to the load.
 */
package com.mivorio.dev700274.app906364;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded thumbnail only while the ImageView's tag still names its path: a recycled view
 * has been tagged with another path since.
 */
final class ImageCallback implements BitmapLoader.LoadCallback {
    private final ImageView imageView;
    private final String path;

    ImageCallback(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    public void onLoaded(BitmapDrawable bitmap) {
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(bitmap);
            // Clearing the tag makes any later result for this path fail the check, since a path
            // never equals null.
            imageView.setTag(null);
        }
    }
}
