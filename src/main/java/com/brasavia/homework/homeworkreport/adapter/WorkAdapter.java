/*
 * Shows thumbnails of a homework's resource files in a grid or list of single images. Each file
 * type is mapped either to a URL to load or to a fixed music drawable. The image is also
 * registered for child clicks, so the owner of this adapter gets taps through the adapter's child
 * click listener.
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
import com.brasavia.common.config.ApiUrls;
import com.brasavia.homework.dohomework.model.HomeWorkResourceListBean;
import com.drabelia.mkbase.glide.GlideTransform;

import app.layout.DrawableIds;
import app.layout.IdRes2;
import app.layout.LayoutIds;

import java.util.List;

public class WorkAdapter extends BaseQuickAdapter<HomeWorkResourceListBean, BaseViewHolder> {

    public WorkAdapter(@Nullable List<HomeWorkResourceListBean> data) {
        super(LayoutIds.item_work_view_body, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeWorkResourceListBean item) {
        // Registering the image id here means a tap on the thumbnail goes to the adapter's
        // item-child click listener, not only to the row as a whole.
        helper.addOnClickListener(IdRes2.img_work);
        ImageView imgWork = helper.getView(IdRes2.img_work);
        String url = "";
        // -1 marks "no local drawable". Only types 2 and 3 set a real id, and that decides which
        // Glide call runs below.
        int resId = -1;
        // File type is matched as a string. A null type makes the switch throw
        // NullPointerException.
        switch (item.getFileType()) {
            case "1":
                // Type 1 loads imgUrl, while type 4 and every other type load fileUrl. Both URLs
                // are completed with the default host.
                url = ApiUrls.withDefaultHost(item.getImgUrl());
                break;
            case "2":
            case "3": {
                resId = DrawableIds.img_music;
                break;
            }
            case "4":
                url = ApiUrls.withDefaultHost(item.getFileUrl());
                break;
            default: {
                url = ApiUrls.withDefaultHost(item.getFileUrl());
                break;
            }
        }
        if (resId != -1) {
            // Audio types show the fixed music drawable with no crop transform.
            Glide.with(mContext).load(resId).placeholder(DrawableIds.img_loading).error(DrawableIds.img_failed).into(imgWork);
        } else {
            // URL images are center-cropped and then passed through GlideTransform, with the same
            // loading and failed drawables as the audio branch.
            Glide.with(mContext).load(url).placeholder(DrawableIds.img_loading).error(DrawableIds.img_failed).apply(new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new GlideTransform()))).into(imgWork);
        }
    }
}
