/*
 * Grid adapter for choosing an avatar. Each item is an image path that ApiUrls.withDefaultHost
 * resolves before Glide shows it, and one remembered path marks the chosen item.
 */
package com.brasavia.student.homepage.me.head;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.common.config.ApiUrls;
import com.jlwx.student.R;

import java.util.List;

public class UpdateHeadAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private String selectedUrl = "";

    public UpdateHeadAdapter(@Nullable List<String> data) {
        super(R.layout.item_select_header, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView ivHead = helper.getView(R.id.iv_head);
        Glide.with(mContext).load(ApiUrls.withDefaultHost(item)).into(ivHead);
        // Shows the check mark only on the item whose text equals selectedUrl; an empty selection
        // marks none.
        helper.setGone(R.id.iv_choose, !TextUtils.isEmpty(selectedUrl) && selectedUrl.contentEquals(item));
    }

    public String getCurrentUrl() {
        return selectedUrl;
    }

    public void setCurrentUrl(String selectedUrl) {
        this.selectedUrl = selectedUrl;
        // Redraws every row so the old mark disappears and the new one appears.
        notifyDataSetChanged();
    }
}
