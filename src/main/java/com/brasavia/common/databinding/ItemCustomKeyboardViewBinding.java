/*
 * Binds the item_custom_keyboard_view layout, a ConstraintLayout root holding fourteen required
 * child views: key TextViews and SuperTextViews, three RecyclerViews, an EditText and two plain
 * views. inflate and inflateWithAttach both funnel into bind, which looks the children up one by
 * one and stops at the first missing ID. Only the root is exposed, through getRoot.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;

import app.resource.IdRes2;
import app.resource.LayoutIds;

public final class ItemCustomKeyboardViewBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    private ItemCustomKeyboardViewBinding(@NonNull ConstraintLayout root,
                                          @NonNull TextView keyApostrophe,
            @NonNull TextView keyDash, @NonNull SuperTextView keyDelete,
            @NonNull TextView keyDone, @NonNull SuperTextView keyShift,
            @NonNull TextView keySpace, @NonNull TextView keyToggle,
            @NonNull RecyclerView rvLevel1, @NonNull RecyclerView rvLevel2,
            @NonNull RecyclerView rvLevel3, @NonNull SuperTextView stvHideBoard,
            @NonNull EditText tvInput, @NonNull View viewLineV, @NonNull View viewTopBg) {
        this.root = root;
    }

    @NonNull
    public static ItemCustomKeyboardViewBinding inflateWithAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params because attachToRoot is false; the view is attached
        // by addView afterwards, so a null parent is allowed only when attachToParent is false.
        View root = inflater.inflate(LayoutIds.item_custom_keyboard_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCustomKeyboardViewBinding bind(@NonNull View rootView) {
        final TextView keyApostrophe;
        final TextView keyDash;
        final SuperTextView keyDelete;
        final TextView keyDone;
        final SuperTextView keyShift;
        final TextView keySpace;
        final TextView keyToggle;
        final RecyclerView rvLevel1;
        final RecyclerView rvLevel2;
        final RecyclerView rvLevel3;
        final SuperTextView stvHideBoard;
        final EditText tvInput;
        final View viewLineV;
        final View viewTopBg;
        // id is set before each lookup, so when a break leaves the block it names the view that
        // was not found. For example, if rv_level_2 is missing, the seven key views and rvLevel1
        // have already been found and id equals IdRes2.rv_level_2. The message then names
        // rv_level_2, and the five views after it are never searched.
        int id = IdRes2.key_apostrophe;
        missingId:
        {
            keyApostrophe = rootView.findViewById(id);
            if (keyApostrophe == null) {
                break missingId;
            }

            id = IdRes2.key_dash;
            keyDash = rootView.findViewById(id);
            if (keyDash == null) {
                break missingId;
            }

            id = IdRes2.key_delete;
            // keyDelete, keyShift and stvHideBoard are typed SuperTextView, so findViewById's
            // generic result is cast on assignment. A view with the right ID but another class
            // throws ClassCastException instead of the missing-view exception.
            keyDelete = rootView.findViewById(id);
            if (keyDelete == null) {
                break missingId;
            }

            id = IdRes2.key_done;
            keyDone = rootView.findViewById(id);
            if (keyDone == null) {
                break missingId;
            }

            id = IdRes2.key_shift;
            keyShift = rootView.findViewById(id);
            if (keyShift == null) {
                break missingId;
            }

            id = IdRes2.key_space;
            keySpace = rootView.findViewById(id);
            if (keySpace == null) {
                break missingId;
            }

            id = IdRes2.key_toggle;
            keyToggle = rootView.findViewById(id);
            if (keyToggle == null) {
                break missingId;
            }

            id = IdRes2.rv_level_1;
            rvLevel1 = rootView.findViewById(id);
            if (rvLevel1 == null) {
                break missingId;
            }

            id = IdRes2.rv_level_2;
            rvLevel2 = rootView.findViewById(id);
            if (rvLevel2 == null) {
                break missingId;
            }

            id = IdRes2.rv_level_3;
            rvLevel3 = rootView.findViewById(id);
            if (rvLevel3 == null) {
                break missingId;
            }

            id = IdRes2.stv_hide_board;
            stvHideBoard = rootView.findViewById(id);
            if (stvHideBoard == null) {
                break missingId;
            }

            id = IdRes2.tv_input;
            // The view under tv_input must be an EditText or a subclass for the assignment's
            // implicit cast to succeed.
            tvInput = rootView.findViewById(id);
            if (tvInput == null) {
                break missingId;
            }

            id = IdRes2.view_line_v;
            viewLineV = rootView.findViewById(id);
            if (viewLineV == null) {
                break missingId;
            }

            id = IdRes2.view_top_bg;
            viewTopBg = rootView.findViewById(id);
            if (viewTopBg == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeed; the root cast requires the layout's
            // top element to be a ConstraintLayout.
            return new ItemCustomKeyboardViewBinding((ConstraintLayout) rootView, keyApostrophe,
                    keyDash, keyDelete, keyDone, keyShift, keySpace, keyToggle, rvLevel1, rvLevel2,
                    rvLevel3, stvHideBoard, tvInput, viewLineV, viewTopBg);
        }
        // Only a break leads here, and id still holds the ID that failed; getResourceName converts
        // it to a readable name for the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemCustomKeyboardViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithAttach(inflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
