/*
 * Drop-down popup that lists items of any type as text and lets the user pick one. Subclasses
 * supply each item's text through getItemText. The constructor builds the list, marks selectIndex
 * as selected and writes its text into tvSelected. A click moves the inner adapter's selection,
 * dismisses the popup, rewrites tvSelected and then notifies the listener. The arrow ImageView is
 * turned to 180 degrees before the popup shows and back to 0 when it is dismissed.
 */
package com.brasavia.lib_wrongbook.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.lib_wrongbook.ColorRes;
import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public abstract class DownSelectPopupView<T> extends BasePopupWindow {
    /**
     * Items as given, in display order; row positions and selection indexes refer into this list.
     */
    private List<T> items;
    private ItemAdapter adapter;
    private OnSelectListener selectListener;

    /**
     * selectIndex must be a valid index into items, because its item is read directly to fill
     * tvSelected. items is iterated at once to build the row texts.
     */
    public DownSelectPopupView(Context context, @Nullable List<T> items, int selectIndex, ImageView imageView, TextView tvSelected) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        this.items = items;
        //初始化列表
        RecyclerView recyclerView = (RecyclerView) findViewById(IdRes2.mRecyclerView);
        // Row texts are computed once here, so later changes to an item's text are not reflected
        // in the list.
        List<String> texts = new ArrayList<>();
        for (T item : this.items) {
            texts.add(getItemText(item));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ItemAdapter(texts);
        recyclerView.setAdapter(adapter);
        adapter.setSelectedPosition(selectIndex);
        tvSelected.setText(getItemText(this.items.get(selectIndex)));
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            //选择
            adapter.setSelectedPosition(position);
            dismiss();
            tvSelected.setText(getItemText(this.items.get(position)));
            if (selectListener != null) {
                selectListener.onSelect(this, position);
            }
        });
        // Dims the area behind the list with translucent black. Touches on the root area dismiss
        // the popup but return false, so the event is not consumed.
        setBackgroundColor(0x33000000);
        setAlignBackground(true);
        findViewById(IdRes2.cl_root).setOnTouchListener((v, event) -> {
            dismiss();
            return false;
        });

        setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imageView.setRotation(0);
            }
        });
        setOnBeforeShowCallback((popupView, anchorView, showAnimate) -> {
            imageView.setRotation(180);
            return true;
        });
    }

    /**
     * 获取Item text
     */
    public abstract String getItemText(T t);

    @Nullable
    public T getItem(@IntRange(from = 0) int index) {
        // Out-of-range indexes give null instead of throwing.
        if (index < 0 || index >= items.size()) return null;
        return items.get(index);
    }

    @Nullable
    public T getSelectedItem() {
        // Reads the adapter's selected position, which starts at selectIndex and follows each
        // click.
        return items.get(adapter.getSelectedPosition());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(LayoutIds.item_home_work_correct_class_select_popup_view);
    }

    /**
     * Single-choice text list. The selected row gets blue text on a light grey background, and
     * other rows get black text on white; each row's selection marker visibility is set by whether
     * it is the selected row.
     */
    private static class ItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        //选择的位置
        private int selectedPosition;

        public ItemAdapter(@Nullable List<String> data) {
            super(LayoutIds.item_home_work_grade_select, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            int position = helper.getAdapterPosition();
            helper.setText(IdRes2.tv_grade_name, item).setGone(IdRes2.img_selected, position == selectedPosition);
            if (position == selectedPosition) {
                helper.setTextColor(IdRes2.tv_grade_name, mContext.getResources().getColor(ColorRes.text_blue));
                helper.itemView.setBackgroundColor(Color.parseColor("#FAFAFA"));
            } else {
                helper.setTextColor(IdRes2.tv_grade_name, mContext.getResources().getColor(ColorRes.text_black));
                helper.itemView.setBackgroundColor(Color.WHITE);
            }
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            // Rebinds every row, so both the old and the new selected row repaint.
            notifyDataSetChanged();
        }
    }

    public interface OnSelectListener {
        void onSelect(DownSelectPopupView downSelectPopupView, int index);
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

}
