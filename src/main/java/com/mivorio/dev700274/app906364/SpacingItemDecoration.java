/*
 * A grid decoration that gives every item the same inset on all four sides.
 */
package com.mivorio.dev700274.app906364;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts half the spacing on each side of every tile, so neighbouring tiles stand the whole
 * spacing apart.
 */
final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    SpacingItemDecoration(Context context, float spacingDp) {
        // Converts dp to pixels, then halves and truncates. Example: 3 dp at density 1.5 is 4.5
        // px, halved to 2.25 and stored as 2, so neighbours stand 4 px apart.
        halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
