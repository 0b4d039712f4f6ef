/*
 * Renders a chat list of mixed message kinds and animates the one voice message that is playing.
 * The init block maps each integer item type to a layout. convert fills in the time label, avatar
 * and per-type content, and registers clickable children so the host receives child-click
 * callbacks. Playback goes through AudioPlayManager, with this adapter as the listener. playAudio
 * flags an item, onStart starts a handler loop that cycles that item's speaker icon, and stop,
 * failure, completion or lost audio focus clear the flag and reset the icon, so the models'
 * isPlaying flag is the state these paths share.
 */
package com.brasavia.lib_schoolmessage.chat.adapter

import android.annotation.SuppressLint
import android.media.AudioManager
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.brasavia.common.audio.play.AudioPlayManager
import com.brasavia.common.config.Flags
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.utils.ScreenUtil
import com.brasavia.common.view.CircleProgressView
import com.brasavia.lib_schoolmessage.chat.model.InteractiveItemModel
import com.brasavia.lib_schoolmessage.chat.model.InteractiveItemModel.State.file_fail
import com.brasavia.lib_schoolmessage.chat.model.InteractiveItemModel.State.file_uploading
import com.drabelia.mkbase.ext.applySelectionPolicy
import com.drabelia.mkbase.ext.getDimenPixelSize
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.TimeUtils
import com.drabelia.mkbase.utils.ToastUtils
import generated.res.schoolmessage.Dimens
import generated.res.schoolmessage.Drawables
import generated.res.schoolmessage.Ids
import generated.res.schoolmessage.Layouts

class InteractiveChatAdapter(data: List<InteractiveItemModel>) :
    BaseMultiItemQuickAdapter<InteractiveItemModel, BaseViewHolder>(data), AudioPlayManager.AudioPlayListener {
    /**
     * Counts animation ticks, and the count modulo 3 picks the frame. It is not reset here, so a
     * new playback continues from wherever the count stands.
     */
    private var playFrame = 0
    /**
     * Each tick queues the next one before anything else, so the loop keeps running even when no
     * item is playing or its row is off screen. It ends only when stopPlayingAnimation removes the
     * pending messages.
     */
    private val handler =@SuppressLint("HandlerLeak")Handler { msg: Message ->
        scheduleNextTick()
        //播放中的消息模型
        val item = this.data.firstOrNull{ it.isPlaying }?:return@Handler true
        //对应的view
        val index = this.data.indexOf(item)
        // Rows that are not laid out have no holder, so a scrolled-away item simply skips this
        // frame.
        val holder = recyclerView.findViewHolderForAdapterPosition(index) as BaseViewHolder?
        holder?:return@Handler true
        val tvAudio = holder.getView<SuperTextView>(Ids.tv_audio)
        //帧动画
        when (playFrame++ % 3) {
            0 -> tvAudio.setDrawable(if (item.itemType ==7) Drawables.message_icon_play_white_1 else Drawables.message_icon_play_1)
            1 -> tvAudio.setDrawable(if (item.itemType ==7) Drawables.message_icon_play_white_2  else Drawables.message_icon_play_2)
            2 ->  tvAudio.setDrawable(if (item.itemType ==7) Drawables.message_icon_play_white_3 else Drawables.message_icon_play_3)
            else -> {}
        }
        return@Handler true
    }
    private val baseBubbleWidth = getDimenPixelSize(Dimens.dp_80)
    /**
     * The extra width a 60-second clip adds, so a one-minute bubble is 40% of the longest screen
     * side. For example, with a 2000 px side and an 80dp base of 240 px, this is 800 − 240 = 560.
     */
    private val bubbleWidthPerMinute = (ScreenUtil.maxScreenSide() * 0.4f).toInt() - baseBubbleWidth

    /**
     * Types 0, 5, 6, 7 and 8 use the right-side layouts, types 1 to 4 use the left-side ones, and
     * type 9 uses the prohibit notice. Types 0 and 5 share one layout.
     */
    init {
        addItemType(0, Layouts.item_interactive_right_text)
        addItemType(5, Layouts.item_interactive_right_text)
        addItemType(7, Layouts.item_interactive_right_audio)
        addItemType(6, Layouts.item_interactive_right_image)
        addItemType(8, Layouts.item_interactive_right_video)
        addItemType(1, Layouts.item_interactive_left_text)
        addItemType(3, Layouts.item_interactive_left_audio)
        addItemType(2, Layouts.item_interactive_left_image)
        addItemType(4, Layouts.item_interactive_left_video)
        addItemType(9, Layouts.item_interactive_prohibit)
    }

    override fun convert(helper: BaseViewHolder, item: InteractiveItemModel) {
        //时间显示
        val preItem: InteractiveItemModel? =getItem(helper.adapterPosition-1)
        helper.getView<TextView>(Ids.tv_time).apply {
            text = TimeUtils.formatMillis(item.timeStamp, "MM-dd HH:mm")
            // setGone shows the label when the condition is true. The first row always shows it,
            // and later rows show it only when strictly more than 300000 ms (5 minutes) after the
            // previous item. A gap of 301000 ms shows the time, while 300000 ms hides it.
            helper.setGone(
                Ids.tv_time,
                helper.adapterPosition==0|| preItem!=null&& item.timeStamp-preItem.timeStamp>5*60*1000
            )
        }
        val imgAvatar = helper.getView<ImageView>(Ids.img_tea_avatar)
        // The avatar is loaded only if user info is available and the layout has this view.
        // sendRole 2 shows the current user's own avatar, and the other roles show the item's
        // avatar. The img_error click is registered only within this branch.
        if (UserInfoHelper.getOrCreateUserInfoBean(mContext) != null && imgAvatar != null) {
            Glide.with(mContext).load(if(item.sendRole==2) UserInfoHelper.getOrCreateUserInfoBean(mContext).avatar else item.avatar).apply(
                RequestOptions().circleCrop().error(Drawables.home_avatar_login)
            ).into(imgAvatar)
            if(item.sendRole==2) helper.addOnClickListener(Ids.img_error)
        }
        when (item.itemType) {
            0, 1, 5 ->
                helper.setText(Ids.tv_msg_text, item.content).getView<TextView>(Ids.tv_msg_text)
                    .applySelectionPolicy(Flags.ModeFlags.studentWeb)
            2, 6 -> {
                val lp = helper.getView<View>(Ids.img_content).layoutParams
                // The height is chosen by item.type, not itemType: 6 gives 88dp and any other
                // value gives 74dp.
                lp.height = if(item.type==6) getDimenPixelSize(Dimens.dp_88) else getDimenPixelSize(Dimens.dp_74)
                helper.getView<View>(Ids.img_content).layoutParams =lp
                val img = helper.addOnClickListener(Ids.img_content).getView<ImageView>(Ids.img_content)
                Glide.with(mContext).load(item.imagePath).apply(
                    RequestOptions().placeholder(Drawables.img_loading).error(Drawables.img_failed).transform(
                        CenterCrop(), RoundedCorners(getDimenPixelSize(Dimens.dp_5))
                    )
                ).into(img)
                if (item.itemType == 6) {
                    //自己发图片的进度
                    val cpLoading = helper.getView<CircleProgressView>(Ids.cp_loading)
                    //上传中，显示进度
                    if (item.state == file_uploading || item.state == file_fail) {
                        cpLoading.visibility = View.VISIBLE
                        cpLoading.setProgress(item.progress)
                    } else {
                        cpLoading.visibility = View.GONE
                    }
                    helper.setVisible(
                        Ids.img_error,
                        item.state == file_fail || item.state == InteractiveItemModel.State.http_fail
                    )
                }
            }
            3, 7 -> {
                // For example, a timeLength of 12 shows 12''.
                helper.setText(Ids.tv_audio, String.format("%s''", item.timeLength))
                    .addOnClickListener(Ids.tv_audio)
                val tvAudio = helper.getView<SuperTextView>(Ids.tv_audio)
                // Width = base + perMinute / 60 × seconds. With the numbers above, 15 s gives 240
                // + 560 / 60 × 15 = 380 px. Clips longer than 60 s grow past 40%.
                tvAudio.layoutParams.width =(baseBubbleWidth+bubbleWidthPerMinute/ 60F * item.timeLength).toInt()
                // Every bind resets to the static third frame, because a recycled view may still
                // show an animation frame. The tick loop repaints the playing row on its next
                // pass.
                tvAudio.setDrawable(if(item.itemType==7)Drawables.message_icon_play_white_3 else Drawables.message_icon_play_3)
                if(item.itemType==7){
                    helper.setVisible(
                        Ids.img_error,
                        item.state == file_fail || item.state == InteractiveItemModel.State.http_fail
                    )
                }
            }
            4, 8 -> {
                helper.addOnClickListener(Ids.img_video)
                if (item.itemType == 8) {
                    //自己发视频的进度
                    val cpLoading = helper.getView<CircleProgressView>(Ids.cp_loading)
                    //上传中，显示进度
                    if (item.state == file_uploading || item.state == file_fail) {
                        cpLoading.visibility = View.VISIBLE
                        cpLoading.setProgress(item.progress)
                    } else {
                        cpLoading.visibility = View.GONE
                    }
                    helper.setVisible(Ids.img_error, item.state == file_fail|| item.state == InteractiveItemModel.State.http_fail)
                }
            }
            9 ->
                helper.setText(Ids.tv_prohibit_content,if(item.isProhibitMessage) "很遗憾，你已被禁言" else "已允许你发消息，学习有疑问就问老师吧")
            else -> LogUtils.log("InteractiveChatAdapter", "error!!! type=" + item.type+item.sendRole)
        }
    }
    /**
     * Returns the first flagged item, so if several are flagged only that one is handled.
     */
    private fun findPlayingItem(): InteractiveItemModel?{
        data.forEach {
            if(it.isPlaying) return it
        }
        return null
    }
    private fun findAudioView(item:InteractiveItemModel): SuperTextView? {
        val index = data.indexOf(item)
        val holder = recyclerView.findViewHolderForAdapterPosition(index) as BaseViewHolder?
        return holder?.getView<SuperTextView>(Ids.tv_audio)
    }
    /**
     * Permanent and transient focus losses are handled the same way, stopping the animation and
     * releasing the player. Other focus values are ignored.
     */
    override fun onAudioFocusChange(audioFocus: Int) {
        when (audioFocus) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                stopPlayingAnimation()
                AudioPlayManager.instance.release()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                stopPlayingAnimation()
                AudioPlayManager.instance.release()
            }
        }
    }

    override fun onPrepared(duration: Int) {

    }

    override fun onStart() {
        // Clearing pending ticks first keeps a repeated onStart from running two chains at once,
        // which would double the frame rate.
        handler.removeMessages(1)
        handler.sendEmptyMessage(1)
    }

    override fun onResumed() {}

    override fun onStopped() {
        stopPlayingAnimation()
    }
    private fun scheduleNextTick() {
        handler.sendEmptyMessageDelayed(1, 300)
    }

    /**
     * Removing the ticks ends the loop. The flag is cleared even when the row is off screen, and
     * that row then shows the static icon when it is next bound.
     */
    fun stopPlayingAnimation() {
        handler.removeMessages(1)
        val item = findPlayingItem() ?: return
        item.isPlaying = false
        val tvAudio = findAudioView(item) ?: return
        tvAudio.setDrawable(if (item.itemType == 7)Drawables.message_icon_play_white_3 else Drawables.message_icon_play_3)
    }
    override fun onDownloading(percentage: String) {}
    /**
     * Shows a toast, then follows the same teardown as completion.
     */
    override fun onFailed() {
        ToastUtils.show("播放失败")
        stopPlayingAnimation()
        AudioPlayManager.instance.release()

    }

    override fun onCompleted() {
        stopPlayingAnimation()
        AudioPlayManager.instance.release()
    }
    fun playAudio(item:InteractiveItemModel){
        // The flag is set before play so that the first tick scheduled from onStart finds this
        // item.
        item.isPlaying = true
        AudioPlayManager.instance.play(item.audioPath, this)
    }

}
