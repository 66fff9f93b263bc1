/*
 * Draws a divider drawable below each visible RecyclerView row, and one more above the first
 * visible row. Ordinary dividers are inset by the list padding plus the two constructor insets.
 * After the last row, and beside rows with a negative view type, the divider runs from x=0 to the
 * width minus the right padding.
 */
package com.drarano.nucliasconnect.helper;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private final int leftInset;
    private final int rightInset;

    public DividerItemDecoration(Drawable divider, int leftInset, int rightInset) {
        this.divider = divider;
        this.leftInset = leftInset;
        this.rightInset = rightInset;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + this.leftInset;
        int right = (parent.getWidth() - parent.getPaddingRight()) - this.rightInset;
        int childCount = parent.getChildCount();
        // Draws for no more children than the state reports items, so any surplus laid-out
        // children get no divider.
        if (childCount > state.getItemCount()) {
            childCount = state.getItemCount();
        }
        for (int i = 0; i < childCount; i++) {
            View v = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
            // The line starts under the row's bottom margin and is as tall as the drawable's
            // intrinsic height.
            int top = v.getBottom() + lp.bottomMargin;
            int bottom = this.divider.getIntrinsicHeight() + top;
            if (i == 0) {
                this.divider.setBounds(0, v.getTop() + lp.topMargin, parent.getWidth() - parent.getPaddingRight(), v.getTop() + lp.topMargin + this.divider.getIntrinsicHeight());
                this.divider.draw(canvas);
            }
            // full-width divider after the last row and around rows with a negative view type
            if (i == childCount - 1 || parent.getChildViewHolder(v).getItemViewType() < 0 || (i + 1 < childCount && parent.getChildViewHolder(parent.getChildAt(i + 1)).getItemViewType() < 0)) {
                this.divider.setBounds(0, top, parent.getWidth() - parent.getPaddingRight(), bottom);
                this.divider.draw(canvas);
            } else {
                // Example: with padding 0, leftInset 72, rightInset 0 and width 1080, the line
                // runs from x=72 to x=1080.
                this.divider.setBounds(left, top, right, bottom);
                this.divider.draw(canvas);
            }
        }
    }
}
