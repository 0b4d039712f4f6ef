// Stand-in for ImagePicker's multi-pick page (ypx ImagePicker, not served on Maven Central): a full-screen dialog.
package com.ypx.imagepicker.activity.multi;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.utils.g_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the media store's images and/or videos (newest first) in a grid, lets the user tick up to
 * maxCount of them and hands the ticked items, in tick order, to the listener on "完成".
 */
public class MultiPickerDialog extends Dialog {
    private final Activity activity;
    private final BaseSelectConfig selectConfig;
    private final IPickerPresenter presenter;
    private final OnImagePickCompleteListener listener;
    private final ArrayList<ImageItem> selectedList = new ArrayList<>();
    private final PickerItemAdapter adapter;
    private final TextView completeView;

    /**
     * The picker here is a full-screen Dialog built in code over the calling activity, unlike the
     * library, which opens its multi-pick page as a separate activity.
     */
    public MultiPickerDialog(Activity activity, BaseSelectConfig selectConfig, IPickerPresenter presenter,
            OnImagePickCompleteListener listener) {
        super(activity, presenter.getUiConfig(activity).isShowStatusBar()
                ? android.R.style.Theme_Black_NoTitleBar : android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.selectConfig = selectConfig;
        this.presenter = presenter;
        this.listener = listener;
        com.ypx.imagepicker.views.PickerUiConfig uiConfig = presenter.getUiConfig(activity);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(uiConfig.getPickerBackgroundColor());

        LinearLayout titleBar = new LinearLayout(activity);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.parseColor("#303030"));
        int barHeight = g_2.a(activity, 48);
        int padding = g_2.a(activity, 12);

        TextView cancelView = new TextView(activity);
        cancelView.setText("取消");
        cancelView.setTextColor(Color.WHITE);
        cancelView.setPadding(padding, 0, padding, 0);
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setOnClickListener(v -> cancel());
        titleBar.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));

        TextView titleView = new TextView(activity);
        titleView.setText(selectConfig.hasImageTypes() ? (selectConfig.hasVideoTypes() ? "图片和视频" : "图片") : "视频");
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, barHeight, 1));

        completeView = new TextView(activity);
        completeView.setTextColor(uiConfig.getThemeColor());
        completeView.setPadding(padding, 0, padding, 0);
        completeView.setGravity(Gravity.CENTER);
        completeView.setOnClickListener(v -> complete());
        titleBar.addView(completeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        int columns = Math.max(1, selectConfig.columnCount);
        int cellSize = activity.getResources().getDisplayMetrics().widthPixels / columns;
        adapter = new PickerItemAdapter(selectedList, presenter, uiConfig, cellSize);
        adapter.setOnItemClickListener((item, position) -> onItemClick(item));
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, columns));
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        setContentView(root);
        refreshCompleteView();
        loadMedia();
    }

    @Override
    public void cancel() {
        if (presenter.interceptPickerCancel(activity, selectedList)) {
            return;
        }
        super.cancel();
    }

    /**
     * This stub puts every matching image and video from the media store into one grid, newest
     * first, with no grouping by folder, unlike the library's picker, which lets the user switch
     * between media folders.
     */
    private void loadMedia() {
        DialogInterface progress = presenter.showProgressDialog(activity, ProgressSceneEnum.loadMediaItem);
        Handler main = new Handler(Looper.getMainLooper());
        ContentResolver resolver = activity.getContentResolver();
        new Thread(() -> {
            List<ImageItem> items = new ArrayList<>();
            if (selectConfig.hasImageTypes()) {
                query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, items);
            }
            if (selectConfig.hasVideoTypes()) {
                query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, items);
            }
            items.sort((a, b) -> Long.compare(b.time, a.time));
            main.post(() -> {
                if (progress != null) {
                    progress.dismiss();
                }
                for (String path : selectConfig.lastImageList) {
                    for (ImageItem item : items) {
                        if (path.equals(item.path) && selectedList.size() < selectConfig.maxCount) {
                            selectedList.add(item);
                            break;
                        }
                    }
                }
                adapter.refreshData(items);
                refreshCompleteView();
            });
        }).start();
    }

    private void query(ContentResolver resolver, Uri uri, boolean video, List<ImageItem> out) {
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_ADDED, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_ADDED};
        try (Cursor cursor = resolver.query(uri, columns, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.id = cursor.getLong(0);
                item.path = cursor.getString(1);
                item.mimeType = cursor.getString(2);
                item.time = cursor.getLong(3);
                item.duration = video ? cursor.getLong(4) : 0;
                if (item.path != null && new File(item.path).exists() && selectConfig.accepts(item.mimeType)) {
                    out.add(item);
                }
            }
        }
    }

    private void onItemClick(ImageItem item) {
        if (presenter.interceptItemClick(activity, item, selectedList, new ArrayList<>(adapter.getItems()),
                selectConfig, adapter, false, null)) {
            return;
        }
        if (selectedList.remove(item)) {
            adapter.notifyDataSetChanged();
            refreshCompleteView();
            return;
        }
        if (selectConfig.shieldList.contains(item.path)) {
            presenter.tip(activity, "该文件不能选择");
            return;
        }
        if (item.isVideo() && selectConfig.maxVideoDuration > 0 && item.duration > selectConfig.maxVideoDuration) {
            presenter.tip(activity, String.format(Locale.CHINA, "视频时长不能超过%d秒", selectConfig.maxVideoDuration / 1000));
            return;
        }
        if (!selectedList.isEmpty() && selectConfig.singlePickImageOrVideoType
                && selectedList.get(0).isVideo() != item.isVideo()) {
            presenter.tip(activity, "不能同时选择图片和视频");
            return;
        }
        if (item.isVideo() && selectConfig.videoSinglePick && hasSelectedVideo()) {
            presenter.tip(activity, "最多选择1个视频");
            return;
        }
        if (selectedList.size() >= selectConfig.maxCount) {
            presenter.overMaxCountTip(activity, selectConfig.maxCount);
            return;
        }
        selectedList.add(item);
        adapter.notifyDataSetChanged();
        refreshCompleteView();
        if (selectConfig.maxCount == 1 && selectConfig.singlePickAutoComplete) {
            complete();
        }
    }

    private boolean hasSelectedVideo() {
        for (ImageItem selected : selectedList) {
            if (selected.isVideo()) return true;
        }
        return false;
    }

    private void refreshCompleteView() {
        completeView.setEnabled(!selectedList.isEmpty());
        completeView.setText(selectedList.isEmpty() ? "完成"
                : String.format(Locale.CHINA, "完成(%d/%d)", selectedList.size(), selectConfig.maxCount));
    }

    private void complete() {
        if (selectedList.isEmpty()) {
            return;
        }
        ArrayList<ImageItem> result = new ArrayList<>(selectedList);
        if (presenter.interceptPickerCompleteClick(activity, result, selectConfig)) {
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onImagePickComplete(result);
        }
    }
}
