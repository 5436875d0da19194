package com.android.jietian.seaeasily.View.poi;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line of the given colour under each row but the last; the line takes {@code height}
 * pixels and is inset by {@code padding} on the left.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final int padding;
    private final Paint paint = new Paint();

    public DividerDecoration(int height, int padding, int color) {
        this.height = height;
        this.padding = padding;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A row being removed has position -1 and still gets the gap; only the last adapter row
        // gets none.
        if (adapter != null && position < adapter.getItemCount() - 1) {
            outRect.set(0, 0, 0, height);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + padding;
        int right = parent.getWidth() - parent.getPaddingRight();
        // This counts children on screen, so the bottom visible row gets no line even when more
        // items follow.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            // Drawn in the gap that getItemOffsets leaves below each row, height pixels tall.
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
