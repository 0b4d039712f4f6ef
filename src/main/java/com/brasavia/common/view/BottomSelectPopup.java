/*
 * Bottom sheet built on BasePopupView: v() adds one row per item under R.id.ll_content and wires
 * the cancel row, and onCreate() stretches the content to full width at the bottom. Row taps
 * dismiss first, then call onSelect with the row's index and text. A null list shows only the
 * cancel row, and a null onSelect makes row taps just dismiss.
 */
package com.brasavia.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brasavia.common.R;
import com.lxj.xpopup.core.BasePopupView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * 底部选择对话框: one row per entry above a cancel row, pinned to the bottom of the window. A tap
 * on a row dismisses the popup, then reports the row's index and text.
 */
public class BottomSelectPopup extends BasePopupView {
    /**
     * Read once while the rows are built, so changes to the list afterwards do not add or remove
     * rows.
     */
    @Nullable
    private final List<? extends CharSequence> items;
    @Nullable
    private final Function2<? super Integer, ? super CharSequence, Unit> onSelect;

    public BottomSelectPopup(@NonNull Context context, @Nullable List<? extends CharSequence> items,
                             @Nullable Function2<? super Integer, ? super CharSequence, Unit> onSelect) {
        super(context);
        this.items = items;
        this.onSelect = onSelect;
    }

    @Override
    protected int getImplLayoutId() {
        // The rows and the cancel button are looked up by id in this layout.
        return R.layout.dialog_image_select;
    }

    @Override
    protected View v(LayoutInflater inflater, ViewGroup parent) {
        View content = super.v(inflater, parent);
        // Rows are appended here in list order.
        LinearLayout rows = content.findViewById(R.id.ll_content);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // Each row captures its own index and text: tapping the third row reports 2 and
                // that row's label.
                final int index = i;
                final CharSequence text = items.get(i);
                // Inflating with the parent but not attaching keeps the row's XML layout params
                // for the LinearLayout; addView then attaches it.
                View row = inflater.inflate(R.layout.item_bottom_dialog, rows, false);
                ((TextView) row.findViewById(R.id.tv_name)).setText(text);
                row.setOnClickListener(v -> {
                    // Dismisses before the callback, so the callback runs with the popup already
                    // closing.
                    dismiss();
                    if (onSelect != null) {
                        onSelect.invoke(index, text);
                    }
                });
                rows.addView(row);
            }
        }
        // Cancel only dismisses; onSelect is not called.
        content.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        return content;
    }

    @Override
    protected void onCreate() {
        // BasePopupView centres its content; this one sits at the bottom, full width.
        View content = getChildAt(0);
        // The cast expects the content's parent to be a FrameLayout; another parent type throws
        // ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Together with MATCH_PARENT width, this pins the sheet edge to edge along the bottom.
        lp.gravity = Gravity.BOTTOM;
        content.setLayoutParams(lp);
    }
}
