/*
 * Binds the item_common_search_view layout by inflating its children straight into a
 * caller-supplied parent, which then serves as the binding's root. bind looks up six views in a
 * fixed order and fails on the first one missing. Four of them are exposed as public fields for
 * callers to wire up: the search field, the clear icon, the search icon and the cancel text.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.resource.IdRes2;
import app.resource.LayoutIds;

import java.util.Objects;

public final class ItemCommonSearchViewBinding implements ViewBinding {

    @NonNull
    private final View root;

    @NonNull
    public final EditText edtTxtSearch;

    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final ImageView ivRealSearch;

    @NonNull
    public final TextView tvCancel;

    private ItemCommonSearchViewBinding(@NonNull View root, @NonNull EditText searchInput,
                                        @NonNull ImageView clearButton,
            @NonNull ImageView searchButton, @NonNull TextView cancelText,
            @NonNull View backgroundView, @NonNull View lineView) {
        this.root = root;
        this.edtTxtSearch = searchInput;
        this.ivClear = clearButton;
        this.ivRealSearch = searchButton;
        this.tvCancel = cancelText;
    }

    @NonNull
    public static ItemCommonSearchViewBinding bind(@NonNull View rootView) {
        final EditText searchInput;
        final ImageView clearButton;
        final ImageView searchButton;
        final TextView cancelText;
        final View viewBackground;
        final View viewLine;
        // id always holds the ID of the view being looked up, so after a break it names the
        // missing one. For example, if iv_clear is absent, id was already set to IdRes2.iv_clear,
        // so the message reports that name and no later view is checked.
        int id = IdRes2.edtTxt_search;
        missingId:
        {
            searchInput = rootView.findViewById(id);
            if (searchInput == null) {
                break missingId;
            }

            id = IdRes2.iv_clear;
            clearButton = rootView.findViewById(id);
            if (clearButton == null) {
                break missingId;
            }

            id = IdRes2.iv_real_search;
            searchButton = rootView.findViewById(id);
            if (searchButton == null) {
                break missingId;
            }

            id = IdRes2.tv_cancel;
            cancelText = rootView.findViewById(id);
            if (cancelText == null) {
                break missingId;
            }

            id = IdRes2.view_background;
            viewBackground = rootView.findViewById(id);
            if (viewBackground == null) {
                break missingId;
            }

            id = IdRes2.view_line;
            viewLine = rootView.findViewById(id);
            if (viewLine == null) {
                break missingId;
            }

            return new ItemCommonSearchViewBinding(rootView, searchInput, clearButton, searchButton,
                    cancelText, viewBackground, viewLine);
        }
        // Reached only through a break; getResourceName turns the numeric ID into its resource
        // name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemCommonSearchViewBinding inflate(@NonNull LayoutInflater inflater,
                                                      @NonNull ViewGroup parent) {
        // parent is required because the layout's views are inflated into it, so a null parent
        // fails here with a message naming it.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the inflated content to parent, and bind then searches
        // parent's subtree, so the binding's root is parent itself.
        inflater.inflate(LayoutIds.item_common_search_view, parent);
        return bind(parent);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
