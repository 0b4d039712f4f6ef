/*
 * Inflates the fragment_tiku_similar_ques layout, checks that nine required views exist and
 * exposes six of them as public fields. bind looks them up in a fixed order, from btn_last to
 * viewPager, and throws a NullPointerException naming the first one missing. inflate and
 * inflateView create the tree and route it through bind. The header, group_switch and ll_content
 * views are checked but not kept, so callers can reach them only through getRoot.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.CustomKeyboardView;
import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;

/**
 * <p>
 * 题目作答ViewBinding
 */
public final class FragmentTikuSimilarQuesBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The public fields are final and assigned once in the constructor from views that bind has
     * already found, so they are non-null for the binding's lifetime.
     */
    @NonNull
    public final TextView btnLast;

    @NonNull
    public final TextView btnNext;

    @NonNull
    public final TextView btnSubmit;

    @NonNull
    public final CustomKeyboardView customKeyboard;

    @NonNull
    public final TextView tvQuesTitle;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * commonTitle, groupSwitch and llContent are accepted but dropped; the remaining six arguments
     * go to fields of the same name.
     */
    private FragmentTikuSimilarQuesBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnLast, @NonNull TextView btnNext, @NonNull TextView btnSubmit, @NonNull CommonHeaderView commonTitle, @NonNull CustomKeyboardView customKeyboard, @NonNull RelativeLayout groupSwitch, @NonNull LinearLayout llContent, @NonNull TextView tvQuesTitle, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.btnLast = btnLast;
        this.btnNext = btnNext;
        this.btnSubmit = btnSubmit;
        this.customKeyboard = customKeyboard;
        this.tvQuesTitle = tvQuesTitle;
        this.viewPager = viewPager;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentTikuSimilarQuesBinding inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root takes layout params from parent without being attached; the addView below
        // attaches it only when attachToParent is true.
        View root = inflater.inflate(LayoutIds.fragment_tiku_similar_ques, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return FragmentTikuSimilarQuesBinding.bind(root);
    }

    @NonNull
    public static FragmentTikuSimilarQuesBinding bind(@NonNull View rootView) {
        // id is reassigned before each of the nine lookups, so after the block it names whichever
        // view came back null.
        int id;
        missingId:
        {
            id = IdRes2.btn_last;
            final TextView btnLast = rootView.findViewById(id);
            if (btnLast != null) {
                id = IdRes2.btn_next;
                final TextView btnNext = rootView.findViewById(id);
                if (btnNext != null) {
                    id = IdRes2.btn_submit;
                    final TextView btnSubmit = rootView.findViewById(id);
                    if (btnSubmit != null) {
                        id = IdRes2.common_title;
                        final CommonHeaderView commonTitle = rootView.findViewById(id);
                        if (commonTitle != null) {
                            id = IdRes2.custom_keyboard;
                            final CustomKeyboardView customKeyboard = rootView.findViewById(id);
                            if (customKeyboard != null) {
                                // group_switch and ll_content must be present even though the
                                // binding holds no reference to them.
                                id = IdRes2.group_switch;
                                final RelativeLayout groupSwitch = rootView.findViewById(id);
                                if (groupSwitch != null) {
                                    id = IdRes2.ll_content;
                                    final LinearLayout llContent = rootView.findViewById(id);
                                    if (llContent != null) {
                                        id = IdRes2.tv_ques_title;
                                        final TextView tvQuesTitle = rootView.findViewById(id);
                                        if (tvQuesTitle != null) {
                                            id = IdRes2.viewPager;
                                            final ViewPager2 viewPager = rootView.findViewById(id);
                                            if (viewPager != null) {
                                                // The cast requires the layout root to be a
                                                // RelativeLayout; any other type throws
                                                // ClassCastException after all lookups have passed.
                                                return new FragmentTikuSimilarQuesBinding((RelativeLayout) rootView, btnLast, btnNext,
                                                        btnSubmit, commonTitle, customKeyboard, groupSwitch, llContent, tvQuesTitle, viewPager);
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
        // Example: if the three buttons and common_title are found but custom_keyboard is not, id
        // equals IdRes2.custom_keyboard and the message names that resource.
        final String missingId;
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentTikuSimilarQuesBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no container layout params and stays detached.
        return inflateView(inflater, null, false);
    }
}
