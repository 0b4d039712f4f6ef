/*
 * Binds the layout_circle_audio_play_view_with_duration layout into a required parent, which
 * becomes the root. It exposes four views: a CircleProgressView, play and stop ImageViews and a
 * duration TextView. inflate attaches the layout's content to parent and calls bind, which looks
 * the four views up in order and throws naming the first missing ID.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.CircleProgressView;

import app.resource.IdRes2;
import app.resource.LayoutIds;

import java.util.Objects;

public final class LayoutCircleAudioPlayViewWithDurationBinding implements ViewBinding {

    @NonNull
    private final View root;

    @NonNull
    public final CircleProgressView progressView;

    @NonNull
    public final ImageView playImage;

    @NonNull
    public final ImageView stopImage;

    @NonNull
    public final TextView durationText;

    /**
     * Each lookup result is stored under its public field name: cpAudioPlay as progressView,
     * ivAudioPlay as playImage, ivAudioStop as stopImage and tvAudioDuration as durationText.
     */
    private LayoutCircleAudioPlayViewWithDurationBinding(@NonNull View root,
                                                         @NonNull CircleProgressView cpAudioPlay,
                                                         @NonNull ImageView ivAudioPlay,
            @NonNull ImageView ivAudioStop, @NonNull TextView tvAudioDuration) {
        this.root = root;
        this.progressView = cpAudioPlay;
        this.playImage = ivAudioPlay;
        this.stopImage = ivAudioStop;
        this.durationText = tvAudioDuration;
    }

    @NonNull
    public static LayoutCircleAudioPlayViewWithDurationBinding bind(@NonNull View rootView) {
        final CircleProgressView cpAudioPlay;
        final ImageView ivAudioPlay;
        final ImageView ivAudioStop;
        final TextView tvAudioDuration;
        // id always names the lookup in progress. If iv_audio_stop is missing, the progress view
        // and play image have already been found and id equals IdRes2.iv_audio_stop, so the
        // message names it and tv_audio_duration is never checked.
        int id = IdRes2.cpv_audio_play;
        missingId:
        {
            cpAudioPlay = rootView.findViewById(id);
            if (cpAudioPlay == null) {
                break missingId;
            }

            id = IdRes2.iv_audio_play;
            ivAudioPlay = rootView.findViewById(id);
            if (ivAudioPlay == null) {
                break missingId;
            }

            id = IdRes2.iv_audio_stop;
            ivAudioStop = rootView.findViewById(id);
            if (ivAudioStop == null) {
                break missingId;
            }

            id = IdRes2.tv_audio_duration;
            tvAudioDuration = rootView.findViewById(id);
            if (tvAudioDuration == null) {
                break missingId;
            }

            return new LayoutCircleAudioPlayViewWithDurationBinding(rootView, cpAudioPlay, ivAudioPlay,
                    ivAudioStop, tvAudioDuration);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutCircleAudioPlayViewWithDurationBinding inflate(
            @NonNull LayoutInflater inflater,
                                                                       @NonNull ViewGroup parent) {
        // parent is mandatory because the views are inflated into it, so a null parent fails here
        // with a message naming it.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(LayoutIds.layout_circle_audio_play_view_with_duration, parent);
        // bind runs on parent, so the returned binding's root is the caller's ViewGroup and the
        // lookups search everything under it.
        return bind(parent);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
