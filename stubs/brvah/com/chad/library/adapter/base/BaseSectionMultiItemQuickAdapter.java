// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseSectionMultiItemQuickAdapter (Maven Central serves only 3.x/4.x).
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.SectionMultiEntity;

import java.util.List;

/**
 * Header items (isHeader) use the section head layout and go to convertHead; the others take the
 * layout that addItemType gives their getItemType().
 */
public abstract class BaseSectionMultiItemQuickAdapter<T extends SectionMultiEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    static final int SECTION_HEADER_VIEW = 0x00000444;

    private final int mSectionHeadResId;
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseSectionMultiItemQuickAdapter(int sectionHeadResId, List<T> data) {
        super(data);
        this.mSectionHeadResId = sectionHeadResId;
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    protected abstract void convertHead(K helper, T item);

    @Override
    int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item.isHeader ? SECTION_HEADER_VIEW : item.getItemType();
    }

    @Override
    K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == SECTION_HEADER_VIEW ? mSectionHeadResId : layouts.get(viewType);
        return createBaseViewHolder(getItemView(layout, parent));
    }

    @Override
    boolean isFixedViewType(int type) {
        return super.isFixedViewType(type) || type == SECTION_HEADER_VIEW;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == SECTION_HEADER_VIEW) {
            // Unlike the library, which also makes a section head full span under a
            // StaggeredGridLayoutManager before binding it, this stub only calls convertHead.
            convertHead(holder, getItem(position - getHeaderLayoutCount()));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }
}
