package com.mivorio.dev700274.app906364;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(f_2 builder) {
        // Requests PREFER_ARGB_8888 decoding: four bytes per pixel, 4 MB for 1000x1000.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
