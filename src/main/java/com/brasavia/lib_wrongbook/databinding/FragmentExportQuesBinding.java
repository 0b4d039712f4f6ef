/*
 * Inflates the fragment_export_ques layout and verifies, in a fixed order, that fourteen required
 * child views exist before returning a binding. inflate and inflateView create the view tree and
 * pass its root to bind. bind walks the lookups as a chain of nested checks. At the first view not
 * found, it leaves the chain and throws with that view's resource name. The constructor receives
 * every found view but stores only the root ConstraintLayout, which getRoot returns.
 */
package com.brasavia.lib_wrongbook.databinding;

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
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.ShadowLayout;
import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;

/**
 * <p>
 * 错题导出
 */
public final class FragmentExportQuesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each argument is already known to be non-null when this runs, since bind calls it only after
     * every lookup succeeded; the child views are not kept as fields.
     */
    private FragmentExportQuesBinding(@NonNull ConstraintLayout rootView, @NonNull CommonHeaderView commonTitle, @NonNull EditText edtEmail, @NonNull RecyclerView rvMouth, @NonNull ShadowLayout shadowEmail, @NonNull ShadowLayout shadowGrasp, @NonNull ShadowLayout shadowMouth, @NonNull SuperTextView stvContentAll, @NonNull SuperTextView stvContentGrasp, @NonNull SuperTextView stvContentUnGrasp, @NonNull SuperTextView stvYearSelect, @NonNull TextView tvExport, @NonNull TextView tvQuesContentText, @NonNull TextView tvQuesExportText, @NonNull TextView tvQuesTimeText) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentExportQuesBinding inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent and false lets the root take layout params from parent without
        // attaching. The addView below does the attaching when attachToParent is true, and bind
        // then runs on the same root either way.
        View root = inflater.inflate(LayoutIds.fragment_export_ques, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return FragmentExportQuesBinding.bind(root);
    }

    @NonNull
    public static FragmentExportQuesBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so at any exit from the block it holds the id of
        // the view that was not found.
        int id;
        // The label is never the target of a break; reaching the end of the block through a failed
        // null check is what leads to the error path. Labels and local variables live in separate
        // namespaces, so the String of the same name below does not clash with it.
        missingId:
        {
            id = IdRes2.common_title;
            final CommonHeaderView commonTitle = rootView.findViewById(id);
            if (commonTitle != null) {
                id = IdRes2.edt_email;
                final EditText edtEmail = rootView.findViewById(id);
                if (edtEmail != null) {
                    id = IdRes2.rv_mouth;
                    final RecyclerView rvMouth = rootView.findViewById(id);
                    if (rvMouth != null) {
                        id = IdRes2.shadow_email;
                        final ShadowLayout shadowEmail = rootView.findViewById(id);
                        if (shadowEmail != null) {
                            id = IdRes2.shadow_grasp;
                            final ShadowLayout shadowGrasp = rootView.findViewById(id);
                            if (shadowGrasp != null) {
                                id = IdRes2.shadow_mouth;
                                final ShadowLayout shadowMouth = rootView.findViewById(id);
                                if (shadowMouth != null) {
                                    // The four SuperTextView lookups run only after all three
                                    // ShadowLayouts were found.
                                    id = IdRes2.stv_content_all;
                                    final SuperTextView stvContentAll = rootView.findViewById(id);
                                    if (stvContentAll != null) {
                                        id = IdRes2.stv_content_grasp;
                                        final SuperTextView stvContentGrasp = rootView.findViewById(id);
                                        if (stvContentGrasp != null) {
                                            id = IdRes2.stv_content_un_grasp;
                                            final SuperTextView stvContentUnGrasp = rootView.findViewById(id);
                                            if (stvContentUnGrasp != null) {
                                                id = IdRes2.stv_year_select;
                                                final SuperTextView stvYearSelect = rootView.findViewById(id);
                                                if (stvYearSelect != null) {
                                                    // The four TextView lookups close the chain;
                                                    // tv_ques_time_text is checked last, so it is
                                                    // reported only when every other view is present.
                                                    id = IdRes2.tv_export;
                                                    final TextView tvExport = rootView.findViewById(id);
                                                    if (tvExport != null) {
                                                        id = IdRes2.tv_ques_content_text;
                                                        final TextView tvQuesContentText = rootView.findViewById(id);
                                                        if (tvQuesContentText != null) {
                                                            id = IdRes2.tv_ques_export_text;
                                                            final TextView tvQuesExportText = rootView.findViewById(id);
                                                            if (tvQuesExportText != null) {
                                                                id = IdRes2.tv_ques_time_text;
                                                                final TextView tvQuesTimeText = rootView.findViewById(id);
                                                                if (tvQuesTimeText != null) {
                                                                    // The cast assumes the layout root is a
                                                                    // ConstraintLayout; any other type would throw
                                                                    // ClassCastException here, after all lookups passed.
                                                                    return new FragmentExportQuesBinding((ConstraintLayout) rootView, commonTitle, edtEmail, rvMouth, shadowEmail, shadowGrasp, shadowMouth, stvContentAll, stvContentGrasp, stvContentUnGrasp, stvYearSelect, tvExport, tvQuesContentText, tvQuesExportText, tvQuesTimeText);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if common_title and edt_email are found but rv_mouth is not, id is
        // IdRes2.rv_mouth here and the message ends with that view's full resource name.
        final String missingId;
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentExportQuesBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from a container and is not
        // attached.
        return inflateView(inflater, null, false);
    }
}
