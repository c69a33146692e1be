/*
 * A LinearLayout that draws itself once to record the hardware canvas's maximum bitmap width and
 * height into BitmapLimits, then turns its own drawing back off.
 */
package com.mivorio.dev700274.app906364;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default, so drawing has to be enabled for the measurement in
        // onDraw to run.
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // ICE_CREAM_SANDWICH (API 14) provides isHardwareAccelerated and the maximum-size getters;
        // on a software canvas BitmapLimits keeps its previous values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                canvas.isHardwareAccelerated()) {
            com.mivorio.dev700274.app906364.BitmapLimits.maxBitmapWidth = canvas.getMaximumBitmapWidth();
            com.mivorio.dev700274.app906364.BitmapLimits.maxBitmapHeight = canvas.getMaximumBitmapHeight();
        }
        // Once we've been drawn, we can stop being drawn
        setWillNotDraw(true);
    }
}
