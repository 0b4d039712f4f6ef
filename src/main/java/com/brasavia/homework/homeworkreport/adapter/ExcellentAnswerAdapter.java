/*
 * Shows a sectioned list of students with excellent answers. Header rows come from the item's
 * header text; body rows show the avatar and display name from the wrapped entity t. Header and
 * body each use their own layout, and the section base class sends each item to convert or
 * convertHead.
 */
package com.brasavia.homework.homeworkreport.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.homework.homeworkreport.entity.ExcellentAnswerSection;

import app.layout.DrawableIds;
import app.layout.IdRes2;
import app.layout.LayoutIds;

import java.util.List;

public class ExcellentAnswerAdapter extends BaseSectionQuickAdapter<ExcellentAnswerSection, BaseViewHolder> {

    public ExcellentAnswerAdapter(List<ExcellentAnswerSection> data) {
        super(LayoutIds.item_excellent_answer_body, LayoutIds.item_excellent_answer_header, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ExcellentAnswerSection item) {
        // An empty or null avatar URL sets the default avatar drawable explicitly, so a recycled
        // row cannot keep another student's picture.
        if (TextUtils.isEmpty(item.t.getAvatar())) {
            holder.setImageResource(IdRes2.img_avatar, DrawableIds.home_avatar_login);
        } else {
            ImageView img = holder.getView(IdRes2.img_avatar);
            Glide.with(mContext).load(item.t.getAvatar()).into(img);
        }
        holder.setText(IdRes2.tv_name, item.t.getStuDisplayName());
    }

    @Override
    protected void convertHead(BaseViewHolder helper, final ExcellentAnswerSection item) {
        // Header items only set the title text. They do not read the wrapped entity t.
        helper.setText(IdRes2.tv_excellent_answer_title, item.header);
    }
}
