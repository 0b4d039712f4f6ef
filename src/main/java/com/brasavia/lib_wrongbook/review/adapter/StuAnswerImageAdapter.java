/*
 * Binds each string in the list, a picture path, to an image cell: the path is resolved against
 * the default API host and loaded with Glide into the cell's image view.
 */
package com.brasavia.lib_wrongbook.review.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.common.config.ApiUrls;
import com.brasavia.lib_wrongbook.DimenRes2;
import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;
import com.brasavia.lib_wrongbook.WrongBookDrawableRes;
import com.drabelia.mkbase.ext.ResourceExtKt;

import java.util.List;

public class StuAnswerImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public StuAnswerImageAdapter(@Nullable List<String> data) {
        super(LayoutIds.item_stu_answer_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(IdRes2.img_stu_answer);
        // The corner radius is the pixel size of the dp_2 dimension; the request shows a loading
        // image while fetching, a failure image on error, and rounds the corners by that radius.
        int radius = ResourceExtKt.getDimenPixelSize(DimenRes2.dp_2);
        Glide.with(mContext).load(ApiUrls.withDefaultHost(item)).apply(new RequestOptions().placeholder(WrongBookDrawableRes.img_loading).error(WrongBookDrawableRes.img_failed).transform(new RoundedCorners(radius))).into(imageView);
    }
}
