/*
 * Shows a popup list of items of any type that can produce a PopBean. setData keeps the caller's
 * items and feeds their PopBeans to a NewPopupAdapter, so row i always matches item i. A tap marks
 * that row selected, dismisses the popup and reports the index to the listener. getSelectedItem
 * maps the adapter's selection back to the stored item. initView runs right after the superclass
 * constructor, so popup_lv must already be present in the content view.
 */
package com.brasavia.word.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.common.view.pop.PopBean;
import com.brasavia.common.view.pop.PopBeanProvider;
import com.brasavia.common.view.pop.PopItemDecoration;
import com.brasavia.word.DrawableIds;
import com.brasavia.word.Layout;
import com.brasavia.word.ViewIds;
import com.drabelia.mkbase.ext.ResourceExtKt;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 描述: 顶部弹窗列表
 */
public class TopPopup<T extends PopBeanProvider> extends BasePopupWindow {

    private NewPopupAdapter adapter;
    private List<T> dataList = new ArrayList<>();
    /**
     * Always true here. It is passed to the adapter as its centered flag.
     */
    private Boolean fullWidth = true;

    public TopPopup(Context context, OnSelectListener itemClickListener) {
        super(context);
        initView(itemClickListener);
    }

    private void initView(OnSelectListener itemClickListener) {
        RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.popup_lv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no data, and setData supplies the rows.
        adapter = new NewPopupAdapter(null, fullWidth);
        recyclerView.setAdapter(adapter);
        PopItemDecoration divider = new PopItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        Drawable drawable = ResourceExtKt.getDrawable(DrawableIds.background_list_divider);
        // The default divider drawable is kept if the resource cannot be loaded.
        if (drawable != null) {
            divider.setDrawable(drawable);
        }
        recyclerView.addItemDecoration(divider);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClicked(itemClickListener, adapter, view,
                position));
        setAlignBackground(true);
        setBackgroundColor(Color.parseColor("#33000000"));
    }

    private void onItemClicked(OnSelectListener itemClickListener, BaseQuickAdapter adapter, View view,
                               int position) {
        // The selection is stored before dismissing and notifying. A listener that calls
        // getSelectedItem therefore already gets the tapped item.
        setSelectedPosition(position);
        dismiss();
        if (itemClickListener != null) {
            itemClickListener.onSelected(position);
        }
    }

    @Nullable
    public T getSelectedItem() {
        int selectedPosition = adapter.getSelectedPosition();
        // Returns null for -1 (no selection) or for an index outside the current data, for example
        // one passed to setData beyond the list size.
        if (dataList != null && dataList.size() > 0 && selectedPosition >= 0 && selectedPosition < dataList.size()) {
            return dataList.get(selectedPosition);
        }
        return null;
    }

    public void setData(List<T> list, int selectedIndex) {
        // Copies the items into this popup's own list. Later changes to the caller's list
        // therefore do not shift the mapping to rows. list must not be null.
        dataList.clear();
        dataList.addAll(list);
        List<PopBean> tmpList = new ArrayList<>(list.size());
        for (T t : list) {
            tmpList.add(t.createPopBean());
        }
        adapter.replaceData(tmpList);
        // Pass -1 to show no selection.
        adapter.setSelectedPosition(selectedIndex);
    }

    public void setSelectedPosition(int position) {
        adapter.setSelectedPosition(position);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(Layout.layout_popup);
    }

    /**
     * Receives the tapped row index, which equals the index into the list given to setData.
     */
    public interface OnSelectListener {
        void onSelected(int index);
    }


}
