/*
 * Lists the resource files of one excellent answer, one row each. Each row shows an image or an
 * audio player, chosen by the item's resType: 2 means image and 3 means audio. Relative file URLs
 * are completed with ApiUrls.withDefaultHost before loading.
 */
package com.brasavia.homework.homeworkreport.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.common.audio.play.HorAudioPlayView;
import com.brasavia.common.config.ApiUrls;
import com.brasavia.homework.homeworkreport.entity.ExcellentAnswerEntity;
import com.drabelia.mkbase.glide.GlideTransform;

import app.layout.DrawableIds;
import app.layout.IdRes2;
import app.layout.LayoutIds;

import java.util.List;

public class AnswerDetailsAdapter extends BaseQuickAdapter<ExcellentAnswerEntity.ResourceListBean, BaseViewHolder> {

    public AnswerDetailsAdapter(@Nullable List<ExcellentAnswerEntity.ResourceListBean> data) {
        super(LayoutIds.item_answer_details_body, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ExcellentAnswerEntity.ResourceListBean item) {
        // 2：图片，3：音频
        if (item.getResType() == 2) {
            // Only one of the two views is visible at a time, so the image view is shown and the
            // player is hidden.
            holder.setGone(IdRes2.img_answer_details, true).setGone(IdRes2.hwap_play_view, false);
            ImageView img = holder.getView(IdRes2.img_answer_details);
            // Glide shows the loading drawable while fetching and the failed drawable on error. It
            // center-crops first and then applies GlideTransform, in that order.
            Glide.with(mContext).load(ApiUrls.withDefaultHost(item.getFileUrl())).error(DrawableIds.img_failed).placeholder(DrawableIds.img_loading).apply(new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(),new GlideTransform()))).into(img);
        } else if (item.getResType() == 3) {
            // For audio, the image is hidden and the player is shown.
            holder.setGone(IdRes2.img_answer_details, false).setGone(IdRes2.hwap_play_view, true);
            HorAudioPlayView horAudioPlayView = holder.getView(IdRes2.hwap_play_view);
            // The item duration is multiplied by 1000 before binding, so a duration of 12 is
            // passed as 12000.
            horAudioPlayView.bindAudio(ApiUrls.withDefaultHost(item.getFileUrl()),item.getDuration()*1000);
        }
    }
}
