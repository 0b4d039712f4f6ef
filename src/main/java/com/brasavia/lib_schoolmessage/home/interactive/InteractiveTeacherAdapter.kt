/*
 * Binds one teacher row: name, date of the last message, unread dot, a one-line preview of the
 * last message, and a round avatar. The preview depends first on the blacklist flag and then on
 * the message type. Text shows the content itself. Types 2, 3 and 4 show a fixed bracketed label.
 * Type 6 shows the sticker title parsed from JSON content, and any other type leaves the preview
 * blank.
 */
package com.brasavia.lib_schoolmessage.home.interactive

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.lib_schoolmessage.chat.model.EmoticonsModel
import com.brasavia.lib_schoolmessage.chat.model.InteractiveTeacherModel
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.TimeUtils
import com.brasavia.lib_schoolmessage.R

class InteractiveTeacherAdapter :
    BaseQuickAdapter<InteractiveTeacherModel, BaseViewHolder>(R.layout.item_interactive_student) {

    override fun convert(helper: BaseViewHolder, item: InteractiveTeacherModel) {
        // When id is 0 the time and dot are hidden. For example, isRead 0 with id 5 shows the dot,
        // while isRead 0 with id 0 shows neither.
        helper.setText(R.id.tv_student_name, item.teaName)
            .setText(
                R.id.tv_student_last_time,
                TimeUtils.formatTime(item.timeStamp, "yyyy-MM-dd")
            )
            .setVisible(R.id.view_is_read_mark, item.isRead == 0 && item.id != 0L)
            .setVisible(R.id.tv_student_last_time, item.id != 0L)
        var content: String? = ""
        // The blacklist notice replaces the preview whatever the message type.
        if (item.isBlacklist) {
            content = "你已被班主任加入黑名单"
            helper.setText(R.id.tv_student_msg, content)
        } else {
            when (item.type) {
                1 -> {
                    // 文本消息
                    content = item.content
                    helper.setText(R.id.tv_student_msg, content)
                }
                2 -> {
                    // 微课
                    content = "[微课]"
                    helper.setText(R.id.tv_student_msg, content)
                }
                3 -> {
                    content = "[语音]"
                    helper.setText(R.id.tv_student_msg, content)
                }
                4 -> {
                    //图片
                    content = "[图片]"
                    helper.setText(R.id.tv_student_msg, content)
                }
                // If the content does not parse or has no title, a fixed label is used, and the
                // result is wrapped in brackets.
                6 -> {
                    //表情
                    content =
                        GsonUtil.fromJson(item.content, EmoticonsModel::class.java)
                            ?.title
                            ?: "表情"
                    helper.setText(R.id.tv_student_msg, "[$content]")
                }
                else -> {
                    // Cleared explicitly because recycled holders would otherwise keep the
                    // previous row's text.
                    helper.setText(R.id.tv_student_msg, "")
                }
            }
        }
        val ivIcon = helper.getView<ImageView>(R.id.img_student_icon)
        // Crops the avatar to a circle and falls back to the default avatar drawable when loading
        // fails.
        val options = RequestOptions()
            .circleCrop()
            .error(R.drawable.home_avatar_login)
        Glide.with(mContext)
            .load(item.avatar)
            .apply(options)
            .into(ivIcon)
    }
}
