/*
 * Binds answer-image items into grid cells. The add-button item shows a camera icon, and every
 * other item loads its local path or uploaded URL center-cropped, passing the dp_5 dimension in
 * pixels. Clicks on the image and delete views are routed to the adapter's child-click listener.
 */
package com.brasavia.lib_wrongbook.analogy.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.lib_wrongbook.DimenRes2;
import com.brasavia.lib_wrongbook.DrawableRes;
import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;
import com.brasavia.lib_wrongbook.analogy.model.HomeWorkAnswerResBean;
import com.drabelia.mkbase.ext.ImageViewExtKt;
import com.drabelia.mkbase.ext.ResourceExtKt;

import java.util.List;

public class AnswerImageViewAdapter extends BaseQuickAdapter<HomeWorkAnswerResBean, BaseViewHolder> {


    public AnswerImageViewAdapter(@Nullable List<HomeWorkAnswerResBean> data) {
        super(LayoutIds.item_image_view_recycler_homework_question, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeWorkAnswerResBean item) {
        // The delete icon is visible only for real images whose resId is still empty, meaning
        // images the submit flow has not yet uploaded, since that flow sets resId. Add buttons and
        // uploaded images hide it.
        helper.setGone(IdRes2.dele, !item.isAddButton() && TextUtils.isEmpty(item.getResId()))
                .addOnClickListener(IdRes2.dele)
                .addOnClickListener(IdRes2.img);
        ImageView imageView = helper.getView(IdRes2.img);
        if (item.isAddButton()) {
            Glide.with(mContext).load(DrawableRes.icon_camera).fitCenter().into(imageView);
        } else {
            ImageViewExtKt.loadCenterCropped(imageView,
                    item.getPathOrRealUrl(), ResourceExtKt.getDimenPixelSize(DimenRes2.dp_5));
        }


    }
}
