/*
 * Binds a list of strings into the shared popup row layout and colours each row by comparing its
 * adapter position with one stored index. Changing that index rebinds the whole list, so both the
 * old and the new row update.
 */
package com.brasavia.common.view.pop;

import android.graphics.Color;
import android.widget.TextView;

import com.brasavia.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Rows of plain strings. The selected position is always kept; it is shown in green only when
 * singleSelect is on.
 */
public class SimplePopupMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private final boolean singleSelect;
    private int selectedPosition;

    public SimplePopupMenuAdapter(List<String> list, boolean singleSelect, int defaultPosition) {
        super(R.layout.item_popup, list);
        this.singleSelect = singleSelect;
        this.selectedPosition = defaultPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView textView = helper.getView(R.id.popup_tv);
        textView.setText(item);
        // With singleSelect off, every row stays grey whatever the index; an index outside the
        // list also leaves all rows grey.
        boolean selected = singleSelect && helper.getAdapterPosition() == selectedPosition;
        textView.setTextColor(Color.parseColor(selected ? "#02B49C" : "#333333"));
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
