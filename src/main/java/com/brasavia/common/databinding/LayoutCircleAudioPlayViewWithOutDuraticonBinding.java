/*
 * Binds the layout_circle_audio_play_view_with_out_duraticon layout into a required parent, which
 * serves as the root. It exposes a CircleProgressView and play and stop ImageViews. inflate
 * attaches the content to parent and then calls bind, which finds the three views in order and
 * throws naming the first missing ID.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.CircleProgressView;

import app.resource.IdRes2;
import app.resource.LayoutIds;

import java.util.Objects;

public final class LayoutCircleAudioPlayViewWithOutDuraticonBinding implements ViewBinding {

    @NonNull
    private final View root;

    @NonNull
    public final CircleProgressView progressView;

    @NonNull
    public final ImageView playImage;

    @NonNull
    public final ImageView stopImage;

    private LayoutCircleAudioPlayViewWithOutDuraticonBinding(@NonNull View root,
                                                             @NonNull CircleProgressView cpPlaying,
                                                             @NonNull ImageView imgAudioPlay,
            @NonNull ImageView imgAudioStop) {
        // Each lookup result is stored under its public name: cpPlaying as progressView,
        // imgAudioPlay as playImage and imgAudioStop as stopImage.
        this.root = root;
        this.progressView = cpPlaying;
        this.playImage = imgAudioPlay;
        this.stopImage = imgAudioStop;
    }

    @NonNull
    public static LayoutCircleAudioPlayViewWithOutDuraticonBinding bind(@NonNull View rootView) {
        final CircleProgressView cpPlaying;
        final ImageView imgAudioPlay;
        final ImageView imgAudioStop;
        // id is updated before each lookup, so after a break it names the missing view. For
        // example, with img_audio_play absent, the message names img_audio_play and img_audio_stop
        // is not searched.
        int id = IdRes2.cp_playing;
        missingId:
        {
            cpPlaying = rootView.findViewById(id);
            if (cpPlaying == null) {
                break missingId;
            }

            id = IdRes2.img_audio_play;
            imgAudioPlay = rootView.findViewById(id);
            if (imgAudioPlay == null) {
                break missingId;
            }

            id = IdRes2.img_audio_stop;
            imgAudioStop = rootView.findViewById(id);
            if (imgAudioStop == null) {
                break missingId;
            }

            return new LayoutCircleAudioPlayViewWithOutDuraticonBinding(rootView, cpPlaying,
                    imgAudioPlay, imgAudioStop);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutCircleAudioPlayViewWithOutDuraticonBinding inflate(
            @NonNull LayoutInflater inflater,
                                                                           @NonNull ViewGroup parent) {
        // A null parent fails here, with a message naming the argument, before anything is
        // inflated.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(LayoutIds.layout_circle_audio_play_view_with_out_duraticon, parent);
        // The two-argument inflate has already added the layout to parent, so bind searches parent
        // and the binding's root is that ViewGroup.
        return bind(parent);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
