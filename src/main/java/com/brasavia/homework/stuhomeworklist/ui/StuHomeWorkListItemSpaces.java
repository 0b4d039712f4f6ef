/*
 * Adds the same gap to the left, right and bottom of each list item, and above only the item at
 * adapter position 0, so neighbouring items are separated by one gap rather than two.
 */
package com.brasavia.homework.stuhomeworklist.ui;

import android.graphics.Rect;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 作业列表条目之间的间距。
 */
public class StuHomeWorkListItemSpaces extends RecyclerView.ItemDecoration {
    private final int space;

    public StuHomeWorkListItemSpaces(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
