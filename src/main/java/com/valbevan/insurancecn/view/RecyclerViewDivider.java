/*
 * Item decoration that reserves and paints a solid divider after list items. The Builder collects
 * color, orientation and size in dp; the constructor converts the size to pixels once,
 * getItemOffsets leaves a gap below (vertical) or to the right (horizontal) of every item, and
 * onDraw fills that gap with the paint's color.
 */
package com.valbevan.insurancecn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线，size 单位为 dp
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int orientation;
    private final float size;

    private RecyclerViewDivider(Builder builder) {
        paint.setColor(builder.color);
        orientation = builder.orientation;
        // dp to pixels: 1 dp at density 2.75 gives 2.75 px.
        size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, builder.size,
                builder.context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rounded up, so 2.75 px reserves 3 px and the drawn rect stays inside the gap.
        int s = (int) Math.ceil(size);
        if (orientation == RecyclerView.VERTICAL) outRect.set(0, 0, 0, s);
        else outRect.set(0, 0, s, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Stops one short of the child count, so the last attached child gets no painted line
        // although its gap is still reserved.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (orientation == RecyclerView.VERTICAL) {
                // Spans the parent's width inside its padding, from the child's bottom edge down
                // by size pixels.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Defaults to 0, a fully transparent color, unless setColor is called.
         */
        private int color;
        private int orientation = RecyclerView.VERTICAL;
        /**
         * Default thickness is 1 dp.
         */
        private float size = 1f;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setSize(float size) {
            this.size = size;
            return this;
        }

        public RecyclerViewDivider build() {
            return new RecyclerViewDivider(this);
        }
    }
}
