/*
 * Draws a horizontal divider under RecyclerView rows and reserves space for it. getItemOffsets and
 * onDraw follow the same rules: rows with a negative view type get no divider, the final row gets
 * one only when the list has bottom padding, and a divider above the first row appears only with
 * top padding.
 */
package com.drarano.nucliasconnect.helper;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    /**
     * Horizontal insets in pixels added to the parent's left and right padding for bottom
     * dividers.
     */
    private final int startInset;
    private final int endInset;

    public ListDividerDecoration(Drawable divider, int startInset, int endInset) {
        this.divider = divider;
        this.startInset = startInset;
        this.endInset = endInset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (0 == position) { // first item
            if (parent.getPaddingTop() > 0) {
                // Reserves room at the top only; onDraw draws that top divider for the first
                // attached child.
                outRect.top = divider.getIntrinsicHeight();
            }
        }

        if (parent.getAdapter().getItemViewType(position) >= 0 // only non-negative view types get a divider
            && (position < state.getItemCount() - 1 // all items besides the last one
            || parent.getPaddingBottom() > 0)) {    // the last one should be drawn if a padding exists
            outRect.bottom = divider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int dividerLeft = parent.getPaddingLeft() + startInset;
        int dividerRight = parent.getWidth() - parent.getPaddingRight() - endInset;

        // Uses the smaller of attached children and adapter items, so children beyond the current
        // item count are not decorated.
        int childCount = (parent.getChildCount() <= state.getItemCount()) ? parent.getChildCount() :
                state.getItemCount();

        // exclude the last item, which should be drawn only if a padding exists
        if (parent.getPaddingBottom() <= 0 && childCount > 0
                && parent.getChildAdapterPosition(parent.getChildAt(childCount - 1)) == state.getItemCount() - 1) {
            --childCount;
        }

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            if (parent.getAdapter().getItemViewType(parent.getChildAdapterPosition(child)) >= 0) { // only non-negative view types get a divider
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

                // This is the first attached child, not adapter position 0, so after scrolling the
                // top line is drawn above whichever row is first on screen when top padding
                // exists.
                if (0 == i) { // check the first item only
                    if (parent.getPaddingTop() > 0) {
                        // The top divider spans from one divider height above the child's top to
                        // one below it and runs to the right padding edge, without endInset.
                        divider.setBounds(dividerLeft,
                                child.getTop() + params.topMargin - divider.getIntrinsicHeight(),
                                parent.getWidth() - parent.getPaddingRight(),
                                child.getTop() + params.topMargin + divider.getIntrinsicHeight());
                        divider.draw(c);
                    }
                }

                // Example: with no parent padding, startInset 16, endInset 0 and a list 1080
                // pixels wide, each divider covers x from 16 to 1080 directly beneath the child's
                // bottom margin.
                int bottom = child.getBottom() + params.bottomMargin;
                divider.setBounds(dividerLeft,
                        bottom,
                        dividerRight,
                        bottom + divider.getIntrinsicHeight());
                divider.draw(c);
            }
        }
    }
}
