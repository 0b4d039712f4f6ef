/*
 * Implements the image picker's presenter callbacks: Glide thumbnail loading, progress dialogs,
 * toasts and the picker's UI configuration. No state is kept between calls. Every intercept
 * callback answers false without reading its arguments. getUiConfig builds a fresh config object
 * on each call.
 */
package com.brasavia.camera.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.drabelia.mkbase.ext.ResourceExtKt;
import com.drabelia.mkbase.utils.ToastUtils;
import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.utils.g_2;
import com.ypx.imagepicker.views.base.PickerItemView;
import com.ypx.imagepicker.views.wx.WXItemView;

import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.PickerUiProvider;

import java.util.ArrayList;

public class WeChatPresenter implements IPickerPresenter {

    @Override
    public void displayImage(View iv, ImageItem imageItem, int mWidth, boolean isComposite) {
        // A non-null content URI wins over the file path. Both branches use the same decode format
        // and require iv to be an ImageView, or the cast throws ClassCastException.
        if(imageItem.getUri() != null){
            // Composite cells decode as RGB_565, which uses two bytes per pixel and drops alpha;
            // ARGB_8888 uses four. A 200x200 thumbnail therefore takes 80,000 bytes instead of
            // 160,000.
            Glide.with(iv.getContext())
                    .load(imageItem.getUri())
                    .apply(new RequestOptions()
                            .format(isComposite?DecodeFormat.PREFER_RGB_565:DecodeFormat.PREFER_ARGB_8888))
                    .into((ImageView) iv);
        }else {
            Glide.with(iv.getContext())
                    .load(imageItem.path)
                    .apply(new RequestOptions()
                            .format(isComposite?DecodeFormat.PREFER_RGB_565:DecodeFormat.PREFER_ARGB_8888))
                    .into((ImageView) iv);
        }
    }

    @Override
    public DialogInterface showProgressDialog(@Nullable Activity activity, ProgressSceneEnum progressSceneEnum) {
        // The crop scene gets the cropping message; every other ProgressSceneEnum value gets the
        // loading message.
        return ProgressDialog.show(activity, null, progressSceneEnum == ProgressSceneEnum.crop ? "正在剪裁..." : "正在加载...");
    }

    @Override
    public PickerUiConfig getUiConfig(Context context) {
        PickerUiConfig config = new PickerUiConfig();
        // Each value below goes straight into a config setter. This colour is resolved from a
        // resource through ResourceExtKt.getColor, and the rest are fixed constants.
        config.y(ResourceExtKt.getColor(g.b.d.a.myMainColor));
        config.v(true);
        config.x(Color.parseColor("#F5F5F5"));
        config.s(Color.BLACK);
        config.w(Color.BLACK);
        config.u(Color.BLACK);
        config.q(2);
        // r is first set to 0, so a null context leaves it at 0. With a context, it is replaced by
        // g_2.a's result for 100.0F.
        config.r(0);
        config.p(Color.BLACK);
        if (context != null) {
            config.r(g_2.a(context, 100.0F));
        }
        // The provider subclass keeps the base item view from super.c and only paints its
        // background #303030. The cast requires that view to be a WXItemView.
        config.t(new PickerUiProvider() {
            @Override
            public PickerItemView c(Context context) {
                PickerItemView view = super.c(context);
                ((WXItemView) view).setBackgroundColor(Color.parseColor("#303030"));
                return view;
            }
        });
        return config;
    }

    @Override
    public void tip(Context context, String tip) {
        // A null context drops the message, even though ToastUtils.show is not given the context.
        if (context == null) return;
        ToastUtils.show(tip);
    }

    @Override
    public boolean interceptPickerCompleteClick(Activity activity, ArrayList<ImageItem> selectList, BaseSelectConfig config) {
        // Returns false without reading any argument, like the other intercept methods below.
        return false;
    }

    @Override
    public boolean interceptPickerCancel(Activity activity, ArrayList<ImageItem> selectList) {
        return false;
    }

    @Override
    public boolean interceptItemClick(@Nullable Activity activity,
                                      ImageItem imageItem,
                                      ArrayList<ImageItem> selectedItems,
                                      ArrayList<ImageItem> allItems,
                                      BaseSelectConfig selectConfig,
                                      PickerItemAdapter adapter, boolean replaceCrop,
                                      @Nullable com.ypx.imagepicker.data.b callBack) {
        return false;
    }

    @Override
    public void overMaxCountTip(Context context, int maxCount) {
        // maxCount fills the %s slot, so 9 puts 9 into the message. Unlike tip, there is no
        // context check here.
        ToastUtils.show(String.format("最多选择%s张", maxCount));
    }

    @Override
    public boolean interceptCameraClick(@Nullable Activity activity, com.ypx.imagepicker.data.a cameraResultCall) {
        return false;
    }

}
