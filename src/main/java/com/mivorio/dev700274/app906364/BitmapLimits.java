/*
 * Process-wide canvas size limits that cap the results of BitmapDecoder's getters.
 */
package com.mivorio.dev700274.app906364;

/**
 * The largest bitmap a canvas draws. 2048 holds until MaxTextureSizeLinearLayout records the
 * device's limits on its first hardware draw.
 */
final class BitmapLimits {
    static int maxBitmapWidth = 2048;
    static int maxBitmapHeight = 2048;
}
