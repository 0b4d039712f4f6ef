/*
 * Binds the fragment_interactive_chat layout. bind looks up fourteen views in a fixed order and
 * stops at the first missing one, raising an error that names its id. Nine become public fields.
 * The bottom input bar, the content container, the panel switch layout, view_line1 and view_line2
 * are checked for presence only and then dropped.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.brasavia.common.view.CommonHeaderView;
import com.effective.android.panel.view.PanelSwitchLayout;
import com.effective.android.panel.view.content.LinearContentContainer;
import com.effective.android.panel.view.panel.PanelContainer;
import com.effective.android.panel.view.panel.PanelView;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

public final class FragmentInteractiveChatBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Bound from edt_details_input; the constructor receives it as inputEdit.
     */
    @NonNull
    public final EditText edtDetailsInput;

    /**
     * Bound from img_details_add, passed in as addImage.
     */
    @NonNull
    public final ImageView imgDetailsAdd;

    /**
     * Bound from img_switch_icon.
     */
    @NonNull
    public final ImageView switchIcon;

    @NonNull
    public final CommonHeaderView commonHeaderView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Bound from panel_audio.
     */
    @NonNull
    public final PanelView audioPanel;

    @NonNull
    public final PanelContainer panelContainer;

    /**
     * Bound from tv_bottom_tip, passed in as bottomTipView.
     */
    @NonNull
    public final TextView tvBottomTip;

    /**
     * Bound from tv_msg_send, passed in as sendButton; the cast in bind requires the layout to
     * declare a SuperTextView there.
     */
    @NonNull
    public final SuperTextView tvMsgSend;

    /**
     * Takes all fourteen looked-up views plus the root but stores only nine. bottomInputBar,
     * contentView, panelSwitchLayout, viewLine1 and viewLine2 are discarded after the presence
     * check in bind.
     */
    private FragmentInteractiveChatBinding(@NonNull LinearLayout rootLayout,
            @NonNull ConstraintLayout bottomInputBar, @NonNull LinearContentContainer contentView,
            @NonNull EditText inputEdit, @NonNull ImageView addImage,
            @NonNull ImageView switchIcon, @NonNull CommonHeaderView commonHeaderView,
            @NonNull RecyclerView recyclerView, @NonNull PanelView audioPanel,
            @NonNull PanelContainer panelContainer, @NonNull PanelSwitchLayout panelSwitchLayout,
            @NonNull TextView bottomTipView, @NonNull SuperTextView sendButton,
            @NonNull View viewLine1, @NonNull View viewLine2) {
        this.rootLayout = rootLayout;
        this.edtDetailsInput = inputEdit;
        this.imgDetailsAdd = addImage;
        this.switchIcon = switchIcon;
        this.commonHeaderView = commonHeaderView;
        this.recyclerView = recyclerView;
        this.audioPanel = audioPanel;
        this.panelContainer = panelContainer;
        this.tvBottomTip = bottomTipView;
        this.tvMsgSend = sendButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentInteractiveChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    /**
     * Inflates with root only for layout params and attaches manually when attachToRoot is true,
     * which then needs a non-null root. The result always passes through bind's checks.
     */
    @NonNull
    public static FragmentInteractiveChatBinding inflateAttached(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(LayoutIds.fragment_interactive_chat, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * The labeled block lets any failed lookup break out with id still set to that lookup's id.
     * For example, if everything up to img_switch_icon is present but mCommonHeaderView is absent,
     * id equals ViewIds.mCommonHeaderView and the exception names it.
     */
    @NonNull
    public static FragmentInteractiveChatBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ViewIds.cl_bottom_input_bar;
            ConstraintLayout bottomInputBar = (ConstraintLayout) rootView.findViewById(id);
            if (bottomInputBar == null) {
                break missingId;
            }

            id = ViewIds.content_view;
            LinearContentContainer contentView = (LinearContentContainer) rootView.findViewById(id);
            if (contentView == null) {
                break missingId;
            }

            id = ViewIds.edt_details_input;
            EditText inputEdit = (EditText) rootView.findViewById(id);
            if (inputEdit == null) {
                break missingId;
            }

            id = ViewIds.img_details_add;
            ImageView addImage = (ImageView) rootView.findViewById(id);
            if (addImage == null) {
                break missingId;
            }

            id = ViewIds.img_switch_icon;
            ImageView switchIcon = (ImageView) rootView.findViewById(id);
            if (switchIcon == null) {
                break missingId;
            }

            id = ViewIds.mCommonHeaderView;
            CommonHeaderView commonHeaderView = (CommonHeaderView) rootView.findViewById(id);
            if (commonHeaderView == null) {
                break missingId;
            }

            id = ViewIds.mRecyclerView;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // Each cast here fails with ClassCastException if the layout declares a different
            // class for that id.
            id = ViewIds.panel_audio;
            PanelView audioPanel = (PanelView) rootView.findViewById(id);
            if (audioPanel == null) {
                break missingId;
            }

            id = ViewIds.panel_container;
            PanelContainer panelContainer = (PanelContainer) rootView.findViewById(id);
            if (panelContainer == null) {
                break missingId;
            }

            id = ViewIds.panel_switch_layout;
            PanelSwitchLayout panelSwitchLayout = (PanelSwitchLayout) rootView.findViewById(id);
            if (panelSwitchLayout == null) {
                break missingId;
            }

            id = ViewIds.tv_bottom_tip;
            TextView bottomTipView = (TextView) rootView.findViewById(id);
            if (bottomTipView == null) {
                break missingId;
            }

            id = ViewIds.tv_msg_send;
            SuperTextView sendButton = (SuperTextView) rootView.findViewById(id);
            if (sendButton == null) {
                break missingId;
            }

            // The two line views are fetched as plain View without a cast, so any view type
            // satisfies them; only their presence is required.
            id = ViewIds.view_line1;
            View viewLine1 = rootView.findViewById(id);
            if (viewLine1 == null) {
                break missingId;
            }

            id = ViewIds.view_line2;
            View viewLine2 = rootView.findViewById(id);
            if (viewLine2 == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeeded; the root must be a LinearLayout.
            return new FragmentInteractiveChatBinding((LinearLayout) rootView, bottomInputBar,
                    contentView, inputEdit, addImage, switchIcon, commonHeaderView, recyclerView,
                    audioPanel, panelContainer, panelSwitchLayout, bottomTipView, sendButton,
                    viewLine1, viewLine2);
        }
        // Error path for every failed lookup above; the message carries the resource name of the
        // id left in id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
