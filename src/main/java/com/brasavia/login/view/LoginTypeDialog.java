/*
 * Shows the available login channels as a bottom sheet and reports which one the user picks. When
 * the dialog is created, the item list from the constructor becomes one inflated row per entry.
 * Tapping a row dismisses the dialog and then passes its position and item to the listener, while
 * the cancel button only dismisses. show() stretches the window across the bottom of the screen
 * each time it is displayed.
 */
package com.brasavia.login.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brasavia.common.config.AppLoginChannel;
import com.brasavia.login.LayoutIds;
import com.brasavia.login.LoginResIds;
import com.brasavia.login.StyleIds;

import java.util.List;

public class LoginTypeDialog extends Dialog {
    private Context context;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, LoginTypeItem item);
    }

    private List<LoginTypeItem> items;

    public LoginTypeDialog(@NonNull Context context, OnItemClickListener listener, List<LoginTypeItem> items) {
        super(context, StyleIds.ActionSheetDialogStyle);
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before renderItems and the cancel lookup, because both find views
        // inside it.
        setContentView(LayoutIds.dialog_login_type_select);
        renderItems(items);
        findViewById(LoginResIds.tv_cancel).setOnClickListener(this::onCancelClick);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            // Edited attributes take effect only once they are handed back through setAttributes
            // below.
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM; // 设置对话框位置为屏幕底部
            params.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置对话框宽度为屏幕宽度
            params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置对话框高度为包裹内容
            window.getDecorView().setPadding(0, 0, 0, 0); // 设置内边距为0，即无padding
            window.setAttributes(params);
        }
    }

    private void renderItems(List<LoginTypeItem> items) {
        LinearLayout contentContainer = findViewById(LoginResIds.ll_content);
        if (contentContainer == null) {
            return;
        }

        // Clearing first keeps rows from piling up if the list is rendered again.
        contentContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            View itemView = LayoutInflater.from(context).inflate(LayoutIds.item_login_type_dialog, contentContainer, false);
            TextView tvName = itemView.findViewById(LoginResIds.tv_name);
            tvName.setText(items.get(i).title);
            // Only the title text takes the disabled state; the row's click listener is attached
            // either way.
            tvName.setEnabled(items.get(i).enabled);
            TextView tvContent = itemView.findViewById(LoginResIds.tv_content);
            tvContent.setText(items.get(i).subtitle);
            ImageView imgLogo = itemView.findViewById(LoginResIds.img_logo);
            imgLogo.setImageResource(items.get(i).logoResId);
            TextView tvLoginTip = itemView.findViewById(LoginResIds.tv_login_tip);
            // INVISIBLE rather than GONE keeps the space the tip takes in the row layout.
            tvLoginTip.setVisibility(items.get(i).tipVisible ? View.VISIBLE : View.INVISIBLE);
            // The loop index is copied into an effectively final local because the lambda cannot
            // capture i.
            int finalI = i;
            itemView.setOnClickListener(v -> onItemClicked(finalI, items, v));
            contentContainer.addView(itemView);
        }
    }

    private void onItemClicked(int position, List<LoginTypeItem> items, View view) {
        // The dialog closes before the listener runs, so a listener that opens another screen does
        // so with this sheet already dismissed.
        dismiss();
        if (listener != null) {
            listener.onItemClick(position, items.get(position));
        }
    }

    /**
     * Holds one row's data. enabled starts true and tipVisible starts false until setTipVisible is
     * called, and only the channel can be read from outside.
     */
    public static class LoginTypeItem {
        private boolean enabled;
        private boolean tipVisible;

        private String title;
        private String subtitle;
        private int logoResId;
        private AppLoginChannel channel;

        public LoginTypeItem(String title, String subtitle, int logoResId, AppLoginChannel channel) {
            this.title = title;
            this.subtitle = subtitle;
            this.logoResId = logoResId;
            this.channel = channel;
            this.enabled = true;
        }

        public AppLoginChannel getChannel() {
            return channel;
        }

        public void setTipVisible(boolean tipVisible) {
            this.tipVisible = tipVisible;
        }
    }
}
