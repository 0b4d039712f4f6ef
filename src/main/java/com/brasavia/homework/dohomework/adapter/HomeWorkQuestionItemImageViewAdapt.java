/*
 * Grid of a question's answer images plus add buttons, with deletion that goes to the server, to
 * OSS storage or only to the device, depending on what the item holds. deleteAnswer, reached
 * through the confirm dialog, picks the path. An item with a resource id is deleted through the
 * delete-resource API for this homework, one with only a URL is deleted from OSS, and any other is
 * only removed locally. Every successful path ends in removeLocalFile, which deletes the file,
 * drops the item, redraws the grid and asks the change listener to save the answers.
 */
package com.brasavia.homework.dohomework.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.homework.dohomework.helper.HomeWorkItemListener;
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.drabelia.mkbase.glide.GlideTransform;
import com.drabelia.mkbase.http.RxHttpBuilder;
import com.drabelia.mkbase.oss.OssCallback;
import com.drabelia.mkbase.oss.OssHelper;
import com.drabelia.mkbase.utils.FileUtils;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.ToastUtils;

import app.layout.DrawableIds;
import app.layout.IdRes2;
import app.layout.LayoutIds;
import app.config.flags.ApiUrls;
import app.config.flags.Flags;

import java.util.List;

public class HomeWorkQuestionItemImageViewAdapt extends BaseQuickAdapter<HomeWorkAnswerResBean, BaseViewHolder> {

    /**
     * Package-private so that DeleteClickListener can use it to show the confirm dialog.
     */
    Context context;
    private HomeWorkInfoBean homeWorkInfo;

    private HomeWorkItemListener changeListener;
    /**
     * When empty, the comment mark is never hidden; see isMarkHidden.
     */
    private String sourceId;

    public HomeWorkQuestionItemImageViewAdapt(Context context, @Nullable List<HomeWorkAnswerResBean> data, HomeWorkInfoBean homeWorkInfo, String sourceId, HomeWorkItemListener changeListener) {
        super(LayoutIds.item_image_view_recycler_homework_question, data);
        this.context = context;
        this.homeWorkInfo = homeWorkInfo;
        this.sourceId = sourceId;
        this.changeListener = changeListener;
    }

    @SuppressLint("CheckResult")
    final void deleteAnswer(HomeWorkAnswerResBean bean) {
        // A resource id takes priority: such an item is deleted on the server even if it also has
        // a URL.
        if (!TextUtils.isEmpty(bean.getResId())) {
            RxHttpBuilder rxHttpBuilder = RxHttpBuilder.get(ApiUrls.getDeleteWorkResourceUrl());
            rxHttpBuilder.addParam("shwId", homeWorkInfo.getShwId());
            rxHttpBuilder.addParam("resId", bean.getResId());
            rxHttpBuilder.asResponse2(Object.class)
                    .compose(RxSchedulers.mainThread())
                    .subscribe(o -> {
                        onDeleteSuccess(bean, o);
                    }, throwable -> {
                        onDeleteFailure(throwable);
                    });
        } else if (!TextUtils.isEmpty(bean.getUrl())) {
            OssHelper.Companion.deleteAsyncToDefault(bean.getUrl(), new OssCallback() {
                @Override
                public void onFailure(String errorMsg) {
                    // On an OSS failure the item stays in the list and only the error text is
                    // shown.
                    ToastUtils.showToast(errorMsg);
                }

                @Override
                public void onSuccess() {
                    removeLocalFile(bean);
                }

                @Override
                public void onProgress(float progress) {

                }
            });
        } else {
            // An item with neither a resource id nor a URL has nothing remote to delete, so it is
            // only removed from the device and the list.
            removeLocalFile(bean);
        }
    }

    private void removeLocalFile(HomeWorkAnswerResBean bean) {
        LogUtils.print("删除文件", "path = " + bean.getPath());
        FileUtils.deleteFile(bean.getPath());

        // Removal is by object identity or equals on the bean, and the full redraw also rebinds
        // the comment marks, whose visibility depends on neighbouring items.
        getData().remove(bean);
        notifyDataSetChanged();
        if (changeListener != null) {
            // After the list shrinks, the listener is asked to save, so the stored answers follow
            // the removal.
            changeListener.onSaveAnswer();
        }
    }

    private void onDeleteSuccess(HomeWorkAnswerResBean bean, Object o) {
        removeLocalFile(bean);
    }

    private void onDeleteFailure(Throwable throwable) {
        // A non-empty submit time makes the toast say the homework is already submitted instead of
        // showing the error text.
        if (!homeWorkInfo.getSubmitTime().isEmpty()) {
            ToastUtils.showToast("作业已提交不能删除作答数据");
        } else {
            ToastUtils.showToast(throwable.getLocalizedMessage());
        }
    }

    /**
     * With k = Flags.getModeCode(), the mark is hidden on the item k places before the end, or on
     * one whose item k positions ahead is an add button. For example, with k = 1 and four items
     * where the add button is last, position 2 is hidden because position 3 is the add button, and
     * position 3 stays shown because it is the add button itself.
     */
    private boolean isMarkHidden(int position, HomeWorkAnswerResBean item) {
        boolean isGone = false;
        if (TextUtils.isEmpty(sourceId) || item.isAddButton()) {
            isGone = false;
        } else {
            if (position == getData().size() - Flags.getModeCode()) {
                isGone = true;
            } else {
                HomeWorkAnswerResBean nextItem = getItem(position + Flags.getModeCode());
                // getItem returns null past the end of the data, which the null check covers.
                if (null != nextItem && nextItem.isAddButton()) isGone = true;
            }
        }
        return isGone;
    }


    @Override
    protected void convert(BaseViewHolder helper, HomeWorkAnswerResBean item) {
        helper.setGone(IdRes2.iv_comment_mark, isMarkHidden(helper.getAdapterPosition(), item));
        helper.getView(IdRes2.dele).setVisibility(item.isAddButton() ? View.GONE : View.VISIBLE);

        // A new listener is bound on every bind, so a recycled holder always deletes its current
        // item.
        helper.getView(IdRes2.dele).setOnClickListener(new DeleteClickListener(this, item));

        ImageView img = helper.getView(IdRes2.img);
        if (item.isAddButton()) {//添加按钮
            // An add button shows the annotation icon when it is the annotation button, and the
            // camera icon otherwise.
            if (item.isPizhuButton())
                Glide.with(context).load(DrawableIds.icon_answer).fitCenter().into(img);
            else
                Glide.with(context).load(DrawableIds.icon_camera).fitCenter().into(img);
        } else {
            String pathOrUrl = item.getPathOrRealUrl();
            // The cache signature adds the resource type and revise number to the path, so a
            // changed revision at the same path loads fresh instead of from Glide's cache.
            String sign = pathOrUrl + "?resType=" + item.getResType() + "&reviseNumber=" + item.getReviseNumber();
            Glide.with(context).load(item.getPathOrRealUrl()).placeholder(DrawableIds.img_loading)
                    .error(DrawableIds.img_failed)
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new GlideTransform())))
                    .signature(new ObjectKey(sign))
                    .into(img);
        }
    }

}
