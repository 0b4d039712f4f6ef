/*
 * Gives each grid cell its share of the horizontal gap so that all columns keep the same width,
 * and puts space above every row except the first.
 */
package com.brasavia.homework.dohomework.helper;

import android.graphics.Rect;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 选择题选项网格的间距。
 */
public class DoHomeWorkChoiceItemSpaces extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int space;

    public DoHomeWorkChoiceItemSpaces(int spanCount, int space) {
        this.spanCount = spanCount;
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position (-1, for example during removal) or a zero span count
        // gets no offsets, which also avoids dividing by zero.
        if (position < 0 || spanCount <= 0) {
            return;
        }
        int column = position % spanCount;
        // With 3 columns and space 30, column 0 gets left 0 and right 20, column 1 gets 10 and 10,
        // and column 2 gets 20 and 0. Every cell loses 20 and neighbouring cells sit 30 apart.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
