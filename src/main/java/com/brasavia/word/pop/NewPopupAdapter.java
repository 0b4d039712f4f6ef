/*
 * Binds PopBean items to popup rows, each a TextView showing the bean's text and an optional left
 * icon. At most one position is selected: that row is drawn green and all others black.
 * setSelectedPosition rebinds every row so the highlight moves. The centered flag is fixed at
 * construction and picks between a full-width row and a content-width row with 20dp side margins.
 */
package com.brasavia.word.pop;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.common.view.pop.PopBean;
import com.brasavia.word.ColorIds;
import com.drabelia.mkbase.ext.ResourceExtKt;

import app.base.res.ColorRes;
import app.base.res.DimenRes;
import app.resource.IdRes2;
import app.resource.LayoutIds;

import java.util.List;

/**
 * 描述: 这是popu的adapter
 */
public class NewPopupAdapter extends BaseQuickAdapter<PopBean, BaseViewHolder> {
    /**
     * Chooses the row layout in convert. In both modes the text is centered in its parent.
     */
    private boolean centered;

    /**
     * -1 selects nothing, since adapter positions start at 0.
     */
    private int selectedPosition = -1;

    public NewPopupAdapter(List<PopBean> list, boolean centered) {
        super(LayoutIds.item_popup, list);
        this.centered = centered;
    }

    @Override
    protected void convert(BaseViewHolder helper, PopBean element) {
        // Layout params are replaced on every bind, so a recycled row always gets this adapter's
        // layout.
        TextView textView = helper.getView(IdRes2.popup_tv);
        RelativeLayout.LayoutParams params;

        if (centered) {// 居中
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            // -1 equals RelativeLayout.TRUE, which turns the centering rule on.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        } else {// 不居中
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            params.setMargins(ResourceExtKt.getDimenPixelSize(DimenRes.dp_20),
                    0,
                    ResourceExtKt.getDimenPixelSize(DimenRes.dp_20),
                    0);
        }
        textView.setLayoutParams(params);

        textView.setText(element.getText());

        // Compares the RecyclerView position, so selectedPosition must be given in adapter
        // positions.
        if (helper.getAdapterPosition() == selectedPosition) {
            textView.setTextColor(mContext.getResources().getColor(ColorIds.text_green));
        } else {
            textView.setTextColor(mContext.getResources().getColor(ColorRes.text_black_3));
        }

        // An icon resource of 0 means no icon. Bounds must be set explicitly because
        // setCompoundDrawables draws at the drawable's existing bounds; here they are a 15dp
        // square.
        if (element.getIconRes() != 0) {
            Drawable drawable = ResourceExtKt.getDrawable(element.getIconRes());
            drawable.setBounds(0,
                    0,
                    ResourceExtKt.getDimenPixelSize(DimenRes.dp_15),
                    ResourceExtKt.getDimenPixelSize(DimenRes.dp_15));
            textView.setCompoundDrawables(drawable, null, null, null);
        } else {
            // Clears the icon so a recycled row that showed one does not keep it.
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh repaints both the previously selected row and the newly selected one.
        notifyDataSetChanged();
    }
}
