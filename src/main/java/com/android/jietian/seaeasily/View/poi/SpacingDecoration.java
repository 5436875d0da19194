/*
 * Paints a solid-color line between neighbouring items of a RecyclerView that uses a
 * LinearLayoutManager, sized from each item's top or left decoration inset.
 */
package com.android.jietian.seaeasily.View.poi;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    protected Drawable divider;
    private int dividerWidth;
    private int dividerHeight;

    /**
     * A color of 0 leaves divider null, and onDraw then draws nothing.
     */
    public SpacingDecoration(int divider_width, int divider_height, int divider_color) {
        super();
        dividerWidth = divider_width;
        dividerHeight = divider_height;
        if (divider_color != 0) {
            divider = new ColorDrawable(divider_color);
        }
    }



    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // The cast requires a LinearLayoutManager. With no laid-out children there is nothing to
        // separate.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int childCount = 0;
        if (divider == null || layoutManager.getChildCount() == 0) {
            return;
        }
        childCount = parent.getChildCount();

        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            // Stops before the last child, so n visible items get n - 1 lines.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Centres the line in a gap equal to the child's top decoration height, placed
                // below its bottom margin. The int subtraction and halving happen before the float
                // conversion, so a 9 px gap and a 2 px line give 3. The left inset is subtracted
                // on both sides.
                float dis = (layoutManager.getTopDecorationHeight(child) - dividerHeight) / 2;
                int left = layoutManager.getLeftDecorationWidth(child);
                int right = parent.getWidth() - layoutManager.getLeftDecorationWidth(child);
                int top = (int) (child.getBottom() + params.bottomMargin + dis);
                int bottom = top + dividerHeight;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        } else {    //horizontal
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The same placement turned sideways: the width comes from dividerWidth, the gap
                // from the left decoration width, and the top inset is removed from both ends.
                float dis = (layoutManager.getLeftDecorationWidth(child) - dividerWidth) / 2;
                int left = (int) (child.getRight() + params.rightMargin + dis);
                int right = left + dividerWidth;
                int top = layoutManager.getTopDecorationHeight(child);
                int bottom = parent.getHeight() - layoutManager.getTopDecorationHeight(child);
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }

    }
}
