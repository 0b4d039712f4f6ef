package com.brasavia.common.view.pop;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasavia.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Rows of PopBeans: the text, its icon on the left when it has one, and the selected row in green.
 */
public class PopupAdapter extends BaseQuickAdapter<PopBean, BaseViewHolder> {
    private final boolean centered;

    /**
     * -1 means no row is highlighted.
     */
    private int selectedPosition = -1;

    public PopupAdapter(List<PopBean> list, boolean centered) {
        super(R.layout.item_popup, list);
        this.centered = centered;
    }

    @Override
    protected void convert(BaseViewHolder helper, PopBean item) {
        TextView textView = helper.getView(R.id.popup_tv);
        // Centered rows span the width with the text in the middle; others wrap their text.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        params.width = centered ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(params);
        textView.setGravity(android.view.Gravity.CENTER);
        textView.setText(item.getText());
        textView.setTextColor(Color.parseColor(
                helper.getAdapterPosition() == selectedPosition ? "#02B49C" : "#333333"));
        Drawable icon = null;
        if (item.getIconRes() != 0) {
            icon = mContext.getResources().getDrawable(item.getIconRes());
            int size = Math.round(15 * mContext.getResources().getDisplayMetrics().density);
            icon.setBounds(0, 0, size, size);
        }
        textView.setCompoundDrawables(icon, null, null, null);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Rebinds every row so the previously highlighted one is recoloured.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
