/*
 * Binds the item_refresh_recyclerview layout by inflating it into a required parent, which becomes
 * the binding's root. bind checks for the RecyclerView under mRecyclerView and exposes it as the
 * public recyclerView field.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.resource.IdRes2;
import app.resource.LayoutIds;

import java.util.Objects;

public final class ItemRefreshRecyclerviewBinding implements ViewBinding {

    @NonNull
    private final View root;

    @NonNull
    public final RecyclerView recyclerView;

    private ItemRefreshRecyclerviewBinding(@NonNull View root,
                                           @NonNull RecyclerView mRecyclerView) {
        this.root = root;
        this.recyclerView = mRecyclerView;
    }

    @NonNull
    public static ItemRefreshRecyclerviewBinding bind(@NonNull View rootView) {
        final RecyclerView mRecyclerView;
        int id = IdRes2.mRecyclerView;
        mRecyclerView = rootView.findViewById(id);
        if (mRecyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ItemRefreshRecyclerviewBinding(rootView, mRecyclerView);
    }

    @NonNull
    public static ItemRefreshRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        // A null parent fails here with a message naming it, since the layout has nowhere else to
        // be inflated.
        Objects.requireNonNull(parent, "parent");
        // This inflate overload attaches the content to parent, and bind searches parent, so
        // getRoot returns the caller's own ViewGroup.
        inflater.inflate(LayoutIds.item_refresh_recyclerview, parent);
        return bind(parent);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
