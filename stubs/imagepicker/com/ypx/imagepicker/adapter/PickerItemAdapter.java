// Stand-in for ImagePicker's PickerItemAdapter (ypx ImagePicker, not served on Maven Central).
package com.ypx.imagepicker.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.views.base.PickerItemView;

import java.util.ArrayList;
import java.util.List;

/** The picker grid: one PickerItemView per media item, numbered by its place in the selection. */
public class PickerItemAdapter extends RecyclerView.Adapter<PickerItemAdapter.ItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(ImageItem item, int position);
    }

    private final List<ImageItem> items = new ArrayList<>();
    private final List<ImageItem> selectedList;
    private final IPickerPresenter presenter;
    private final com.ypx.imagepicker.views.PickerUiConfig uiConfig;
    private final int cellSize;
    private OnItemClickListener onItemClickListener;

    public PickerItemAdapter(List<ImageItem> selectedList, IPickerPresenter presenter, com.ypx.imagepicker.views.PickerUiConfig uiConfig, int cellSize) {
        this.selectedList = selectedList;
        this.presenter = presenter;
        this.uiConfig = uiConfig;
        this.cellSize = cellSize;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void refreshData(List<ImageItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public List<ImageItem> getItems() {
        return items;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This stub gives every position the same kind of cell and ignores viewType, so it never
        // shows a camera cell, unlike the library's adapter, which can put a camera item at the
        // start of the grid.
        return new ItemHolder(uiConfig.getPickerUiProvider().c(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        ImageItem item = items.get(position);
        holder.itemView.initItem(item, presenter, cellSize);
        holder.itemView.setSelectIndex(selectedList.indexOf(item));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final PickerItemView itemView;

        ItemHolder(PickerItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
}
