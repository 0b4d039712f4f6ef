// Stand-in for ImagePicker's WeChat-style item view (ypx ImagePicker, not served on Maven Central).
package com.ypx.imagepicker.views.wx;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.utils.g_2;
import com.ypx.imagepicker.views.base.PickerItemView;

import java.util.Locale;

/** A square thumbnail with the selection number in the top right and a video's length in the bottom right. */
public class WXItemView extends PickerItemView {
    private final ImageView imageView;
    private final TextView indexView;
    private final TextView durationView;

    public WXItemView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int badge = g_2.a(context, 22);
        indexView = new TextView(context);
        indexView.setGravity(Gravity.CENTER);
        indexView.setTextColor(Color.WHITE);
        LayoutParams indexParams = new LayoutParams(badge, badge, Gravity.TOP | Gravity.END);
        int margin = g_2.a(context, 4);
        indexParams.setMargins(margin, margin, margin, margin);
        addView(indexView, indexParams);

        durationView = new TextView(context);
        durationView.setTextColor(Color.WHITE);
        durationView.setPadding(margin, margin, margin, margin);
        addView(durationView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    @Override
    public void initItem(ImageItem imageItem, IPickerPresenter presenter, int size) {
        setLayoutParams(new FrameLayout.LayoutParams(size, size));
        presenter.displayImage(imageView, imageItem, size, true);
        if (imageItem.isVideo()) {
            long seconds = imageItem.duration / 1000;
            durationView.setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
            durationView.setVisibility(VISIBLE);
        } else {
            durationView.setVisibility(GONE);
        }
    }

    @Override
    public void setSelectIndex(int index) {
        if (index >= 0) {
            indexView.setText(String.valueOf(index + 1));
            indexView.setBackgroundColor(Color.parseColor("#1AAD19"));
        } else {
            indexView.setText("");
            indexView.setBackgroundColor(Color.parseColor("#66FFFFFF"));
        }
    }
}
