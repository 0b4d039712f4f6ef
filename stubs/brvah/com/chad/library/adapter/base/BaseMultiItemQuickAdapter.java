// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseMultiItemQuickAdapter (Maven Central serves only 3.x/4.x).
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** Each item's getItemType() is its view type; addItemType gives the layout for a type. */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(getItemView(layouts.get(viewType), parent));
    }
}
