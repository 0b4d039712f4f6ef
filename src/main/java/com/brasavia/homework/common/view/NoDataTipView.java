/*
 * Empty-state view that inflates its own layout into itself and switches between two inner panels:
 * a no-data panel with an image and text, and a load-failed panel with text. The no-data text and
 * image come from XML attributes, with a default prompt and a default icon when they are absent.
 * setTipImage and setTipText show the no-data panel, and setLoadFailText shows the failed panel. A
 * tap on either panel hides the whole view and passes the tapped panel to the registered listener,
 * but only when a listener has been set.
 */
package com.brasavia.homework.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.layout.DrawableIds;
import app.layout.IdRes2;
import app.layout.LayoutIds;
import app.homework.base.StyleableIds;

public class NoDataTipView extends RelativeLayout implements View.OnClickListener {
    private OnNoDataClickListener noDataClickListener;
    private RelativeLayout noDataLayout;
    private RelativeLayout loadFailLayout;
    /**
     * Always refers to this view itself; it is assigned in the constructor and is the view hidden
     * on click.
     */
    private NoDataTipView tipView;


    public NoDataTipView(Context context) {
        this(context, null);
    }

    public NoDataTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(LayoutIds.layout_no_data_tip, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.NoDataTipView);
        String tipString = typedArray.getString(StyleableIds.NoDataTipView_tipString);
        // With no tipImage attribute, the no-data panel falls back to the default no-data icon.
        int tipImageId = typedArray.getResourceId(StyleableIds.NoDataTipView_tipImage, DrawableIds.icon_nodata);
        typedArray.recycle();

        ImageView tipImageView = findViewById(IdRes2.tipImageView);
        TextView tipText = findViewById(IdRes2.tipText);
        // A missing or empty tipString attribute shows the built-in prompt asking the user to tap
        // to reload.
        tipText.setText(TextUtils.isEmpty(tipString) ? "没有数据，请点击重新加载" : tipString);
        tipImageView.setImageResource(tipImageId);
        noDataLayout = findViewById(IdRes2.rl_nodata);
        loadFailLayout = findViewById(IdRes2.rl_fail);
        tipView = this;
        loadFailLayout.setOnClickListener(this);
        noDataLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap does nothing and the view stays visible.
        if (noDataClickListener != null) {
            // The view is hidden before the callback runs, and the panel setters only switch inner
            // panels, so a listener that wants it shown again must set its visibility itself.
            tipView.setVisibility(GONE);
            noDataClickListener.onNoDataClick(v);
        }
    }

    /**
     * Only swaps the inner panels; if a click has already hidden this view, calling this alone
     * won't make it visible again.
     */
    public void setLoadFailText(String text) {
        loadFailLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(GONE);
        TextView tv_fail = findViewById(IdRes2.tv_fail);
        tv_fail.setText(text);
    }

    public void setOnNoDataClickListener(OnNoDataClickListener listener) {
        noDataClickListener = listener;
    }

    /**
     * 设置提示图片
     *
     * @param resId resId
     */
    public void setTipImage(int resId) {
        loadFailLayout.setVisibility(GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        ImageView tipImageView = findViewById(IdRes2.tipImageView);
        tipImageView.setImageResource(resId);
    }

    /**
     * 设置提示文本内容
     *
     * @param text text
     */
    public void setTipText(String text) {
        loadFailLayout.setVisibility(GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        TextView tipText = findViewById(IdRes2.tipText);
        tipText.setText(text);
    }

    public interface OnNoDataClickListener {
        void onNoDataClick(View view);
    }
}
