/*
 * Shows high-score submissions, one row per student, with avatar, name, submit time and result.
 * The result is either a level string or a score ending in "分", decided by the school setting
 * SchoolConfigHelper.isCode010Equal2. The score text goes through makeScoreSpan, which makes its
 * last character smaller.
 */
package com.brasavia.homework.homeworkreport.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.homework.homeworkreport.entity.HighScoreEntity;
import com.drabelia.mkbase.ext.ResourceExtKt;
import com.drabelia.mkbase.utils.TimeUtils;

import app.layout.DimenRes2;
import app.layout.DrawableIds;
import app.layout.IdRes2;
import app.layout.LayoutIds;

import java.util.List;

public class HighScoreAdapter extends BaseQuickAdapter<HighScoreEntity, BaseViewHolder> {

    public HighScoreAdapter(@Nullable List<HighScoreEntity> data) {
        super(LayoutIds.item_high_score_body, data);
    }

    /**
     * Sets the last character of the text to the sp_12 dimension in pixels; false means the size
     * is not in dip. For "95分" only "分" is shrunk. The text must have at least one character,
     * otherwise the span start is -1 and setSpan throws. The only caller always adds "分", so that
     * holds.
     */
    private SpannableString makeScoreSpan(String scoreInfo) {
        SpannableString spanScore = new SpannableString(scoreInfo);
        spanScore.setSpan(new AbsoluteSizeSpan(ResourceExtKt.getDimenPixelSize(DimenRes2.sp_12), false), scoreInfo.length() - 1, scoreInfo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanScore;
    }

    @Override
    protected void convert(BaseViewHolder holder, final HighScoreEntity item) {
        // An empty avatar URL uses the default drawable, so a recycled row never shows an old
        // image.
        if (TextUtils.isEmpty(item.getAvatar())) {
            holder.setImageResource(IdRes2.img_avatar, DrawableIds.home_avatar_login);
        } else {
            ImageView img = holder.getView(IdRes2.img_avatar);
            Glide.with(mContext).load(item.getAvatar()).into(img);
        }
        // The submit timestamp is shown as yyyy-MM-dd HH:mm after "提交时间: ". When the school
        // setting is on, the raw total level is shown. Otherwise the total score gets "分" and the
        // shrunk-unit span.
        holder.setText(IdRes2.tv_name, item.getDisplayName()).setText(IdRes2.tv_time, String.format("提交时间: %s", TimeUtils.formatTimestamp(item.getSubmitTimeStamp(), "yyyy-MM-dd HH:mm")))
                .setText(IdRes2.tv_score_number, SchoolConfigHelper.isCode010Equal2() ? item.getTotalLevel() : makeScoreSpan(String.format("%s分", item.getTotalScore())));
    }
}
