/*
 * Binds plain strings to popup rows and highlights one selected row, following the same pattern as
 * NewPopupAdapter. Centered rows fill the width and have 10dp side margins. Other rows wrap their
 * content, are fixed at 32dp high and have 20dp margins. An optional minimum width applies in both
 * modes, and the selected color is parsed from a hex string on each bind.
 */
package com.brasavia.word.pop;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.word.ColorIds;
import com.brasavia.word.DimenIds;
import com.brasavia.word.Layout;
import com.brasavia.word.ViewIds;
import com.drabelia.mkbase.ext.ResourceExtKt;

import java.util.List;

/**
 * 描述: Popup列表适配器
 */
public class PopupMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private boolean centered;
    /**
     * Minimum TextView width in pixels. Zero or less leaves the view's own minimum unchanged.
     */
    private int minWidth;

    /**
     * -1 selects nothing.
     */
    private int selectedPosition = -1;

    public PopupMenuAdapter(List<String> list, boolean centered, int minWidth) {
        super(Layout.item_popup_word, list);
        this.centered = centered;
        this.minWidth = minWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, String element) {
        TextView textView = helper.getView(ViewIds.popup_tv);
        RelativeLayout.LayoutParams params;

        if (centered) {// 居中
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            params.setMargins(ResourceExtKt.getDimenPixelSize(DimenIds.dp_10),
                    0,
                    ResourceExtKt.getDimenPixelSize(DimenIds.dp_10),
                    0);

        } else {// 不居中
            // Only this mode fixes the row height. Centered rows wrap their content height.
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResourceExtKt.getDimenPixelSize(
                    DimenIds.dp_32));
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            params.setMargins(ResourceExtKt.getDimenPixelSize(DimenIds.dp_20),
                    0,
                    ResourceExtKt.getDimenPixelSize(DimenIds.dp_20),
                    0);
        }
        textView.setLayoutParams(params);
        // The minimum is set only when positive. A recycled view therefore keeps any earlier
        // minimum, but every row of one adapter uses the same value.
        if (minWidth > 0) {
            textView.setMinimumWidth(minWidth);
        }
        textView.setText(element);

        // Compares the RecyclerView position with the stored index, so both must count rows the
        // same way.
        if (helper.getAdapterPosition() == selectedPosition) {
            textView.setTextColor(ResourceExtKt.parseColor("#02B49C"));
        } else {
            textView.setTextColor(mContext.getResources().getColor(ColorIds.text_black_3));
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row so the old and new selections repaint together.
        notifyDataSetChanged();
    }
}
