/*
 * A RecyclerView decoration that pads every cell equally on all four sides, so two adjacent cells
 * leave the full spacing between them while the outer edges get half.
 */
package com.ixlerel.dev1046765.app1210186;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Keeps the given number of dp between neighbouring grid cells: half of it on each side of a cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float spacingDp) {
        // Converted once at construction and truncated. 8dp at density 2.0 is 16px, halved to 8.
        // 3dp at density 1.5 is 4.5px, halved and cut to 2.
        halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
