/*
 * Binds each NotificationBean row of a notification list: the title, formatted time, a colored
 * type tag, a round teacher avatar, a read-state button and then the body. Type 6 rows show a
 * plain message or, when noticeBean is set, rich content with text, an audio player and an image
 * grid filled by a nested ImageAdapter. Other types show only a short message. The expanded or
 * collapsed state of the text is written back into each bean so a recycled row can restore it, and
 * tapping an image opens ImageBrowseActivity at that picture.
 */
package com.brasavia.lib_schoolmessage.home.notification_child

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.brasavia.common.audio.play.HorAudioPlayView
import com.brasavia.common.config.withDefaultHost
import com.brasavia.common.utils.PhoneInfoUtils
import com.brasavia.common.view.decoration.GridSpaceDecoration
import com.brasavia.lib_schoolmessage.R
import com.brasavia.lib_schoolmessage.home.notification_child.bean.NotificationBean
import com.brasavia.lib_schoolmessage.view.ExpandableTextView
import com.renmenex.mango.ImageBrowseActivity
import com.renmenex.mango.model.MangoConfigModel
import com.renmenex.mango.model.MultiplexImage
import com.drabelia.mkbase.ext.getDimenPixelSize
import com.drabelia.mkbase.ext.getString2
import com.drabelia.mkbase.ext.parseColor
import com.drabelia.mkbase.utils.TimeUtils

class NotificationChildAdapter :
    BaseQuickAdapter<NotificationBean, BaseViewHolder>(R.layout.item_notification_child) {

    /**
     * Shows one notice's image URLs as thumbnails with corners rounded by 5 pixels. One instance
     * is created for each image RecyclerView and is reused on later binds.
     */
    private class ImageAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_notice_image) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            val ivImage = helper.getView<ImageView>(R.id.iv_image)
            Glide.with(mContext)
                .load(item.withDefaultHost())
                .apply(RequestOptions().transform(RoundedCorners(5)))
                .into(ivImage)
        }
    }

    /**
     * View holders are recycled, so every branch sets the background and the visibility of the
     * image grid, the audio view and the text. Without this, a row would keep views from the item
     * bound into it before.
     */
    override fun convert(helper: BaseViewHolder, item: NotificationBean) {
        helper.setText(R.id.tv_message_title, item.title)
        helper.setText(R.id.tv_message_time, TimeUtils.formatTime(item.time))
        //不同业务类型显示不同标签内容
        val tvMessageType = helper.getView<SuperTextView>(R.id.tv_message_type)
        bindTypeTag(item, tvMessageType)
        //老师头像
        val ivTeacherHeader = helper.getView<ImageView>(R.id.iv_teacher_header)
        Glide.with(mContext).load(item.tea_avatar)
            .apply(RequestOptions().transform(CircleCrop()))
            .into(ivTeacherHeader)
        //浏览状态相关
        val tvBrowser = helper.getView<TextView>(R.id.tv_browser)
        // The type-6 flag changes only the label of an unread button.
        bindReadState(tvBrowser, item.type == 6, item.isRead, item)
        //根据类型显示不同的内容
        if (item.type == 6) {
            helper.itemView.setBackgroundResource(R.drawable.item_notification_no_press_bg)
            if (item.noticeBean == null) {
                // setGone shows the view when the flag is true and hides it with GONE otherwise.
                // Here the grid and the player are hidden, and the text appears only when a
                // message exists.
                helper.setGone(R.id.rv_image, false)
                    .setGone(R.id.mAudioPlayView, false)
                    .setGone(R.id.etv_content, !item.message.isNullOrEmpty())
                val etvContent = helper.getView<ExpandableTextView>(R.id.etv_content)
                //显示普通的文字消息
                etvContent.setCommendInfo(item.message, item.isExpandable)
                //文字收起、展开切换监听
                etvContent.setExpandChange {
                    // Keeping the toggle in the bean means the next bind passes the same state
                    // back to setCommendInfo after the row scrolls away and returns.
                    item.isExpandable = it
                }
            } else {
                // Each part of the notice appears only if it has data: at least one image, a
                // non-empty audio path, or non-empty text.
                helper.setGone(R.id.rv_image, item.noticeBean!!.images.isNotEmpty())
                    .setGone(
                        R.id.mAudioPlayView,
                        !item.noticeBean!!.audioPath.isNullOrEmpty()
                    )
                    .setGone(
                        R.id.etv_content,
                        !item.noticeBean!!.content.isNullOrEmpty()
                    )
                val etvContent = helper.getView<ExpandableTextView>(R.id.etv_content)
                //设置内容
                etvContent.setCommendInfo(item.noticeBean!!.content, item.isExpandable)
                //文字收起、展开切换监听
                etvContent.setExpandChange {
                    item.isExpandable = it
                }
                helper.setGone(
                    R.id.mAudioPlayView,
                    !item.noticeBean!!.audioPath.isNullOrEmpty()
                )
                if (!item.noticeBean!!.audioPath.isNullOrEmpty()) {
                    //绑定音频播放view
                    val mAudioPlayView = helper.getView<HorAudioPlayView>(R.id.mAudioPlayView)
                    mAudioPlayView.findViewById<View>(R.id.cl_audio_root)
                        .setBackgroundResource(R.drawable.audio_view_bg)
                    // audioLength is multiplied by 1000 before binding, so a length of 12 is
                    // passed as 12000.
                    mAudioPlayView.bindAudio(
                        item.noticeBean!!.audioPath.withDefaultHost(),
                        item.noticeBean!!.audioLength * 1000
                    )
                }
                //公告图片绑定
                val recyclerView = helper.getView<RecyclerView>(R.id.rv_image)
                // The nested adapter, its grid layout and its spacing are built only the first
                // time a RecyclerView is bound. Later binds reuse the adapter by casting, since
                // the RecyclerView survives recycling along with its row.
                val imageAdapter = if (recyclerView.adapter == null) {
                    ImageAdapter().apply {
                        // Tablets get four columns and phones get three.
                        val spanCount = if (PhoneInfoUtils.isTablet()) 4 else 3
                        recyclerView.layoutManager =
                            GridLayoutManager(this@NotificationChildAdapter.mContext, spanCount)
                        // This guard stops a second spacing decoration from being added, which
                        // would double the gaps.
                        if (recyclerView.itemDecorationCount < 1) {
                            val dp15 = R.dimen.dp_15.getDimenPixelSize()
                            recyclerView.addItemDecoration(GridSpaceDecoration(dp15, dp15))
                        }
                        recyclerView.adapter = this
                    }
                } else {
                    recyclerView.adapter as ImageAdapter
                }
                // replaceData swaps the whole list, so a reused grid shows only the current
                // notice's pictures. The click listener below is reassigned on every bind, so its
                // closure refers to the current item and not to the one bound first.
                imageAdapter.replaceData(item.noticeBean!!.images)
                //图片点击监听
                imageAdapter.setOnItemClickListener { _, _, position ->
                    val images = mutableListOf<MultiplexImage>()
                    item.noticeBean!!.images.forEach {
                        images.add(MultiplexImage(it.withDefaultHost(), "", 1))
                    }
                    // Position is the index of the tapped thumbnail. For example, tapping the
                    // third of five images opens the browser on all five, starting at index 2.
                    val model = MangoConfigModel(images, position)
                    // Nothing opens if mContext is null.
                    mContext?.let { ImageBrowseActivity.start(it, model) }
                }
            }
        } else {
            // Rows of other types use a different background and never show images or audio; their
            // text is shown only when the message is non-empty.
            helper.itemView.setBackgroundResource(R.drawable.item_notification_bg)
            helper.setGone(R.id.rv_image, false)
                .setGone(R.id.mAudioPlayView, false)
                .setGone(R.id.etv_content, !item.message.isNullOrEmpty())
            val etvContent = helper.getView<ExpandableTextView>(R.id.etv_content)
            // No expand-change listener is set here, so nothing is written back to the bean for
            // these rows.
            etvContent.setCommendInfo(item.message, null)
        }
    }

    /**
     * 绑定浏览状态
     */
    private fun bindReadState(
        tvBrowser: TextView,
        b: Boolean,
        read: Boolean,
        bean: NotificationBean,
    ) {
        // An unread row gets white text on the button background, with a confirm-read label for
        // type 6 and a tap-to-view label otherwise. A read row gets grey text, its background is
        // cleared with resource 0, and it shows the plain read label.
        if (!read) {
            tvBrowser.setTextColor(
                mContext.resources.getColor(R.color.text_white)
            )
            tvBrowser.setBackgroundResource(R.drawable.notification_look_up_btn_bg)
            tvBrowser.text = if (b) "确认已读" else "点击查看"
        } else {
            tvBrowser.setTextColor(
                mContext.resources.getColor(R.color.text_black_9)
            )
            tvBrowser.setBackgroundResource(0)
            tvBrowser.text = "已读"
        }
        // A non-empty url replaces only the label, in both states, with the notice_have_open
        // string. The colors set above stay, so an unread row with a url keeps white text on the
        // button background.
        if (bean.url.isNotEmpty()) {
            tvBrowser.text = getString2(R.string.notice_have_open)
        }
    }

    /**
     *绑定业务类型标签
     */
    private fun bindTypeTag(bean: NotificationBean, tvMessageType: SuperTextView) {
        //如果有专有的类型名称则优先使用
        val hasServiceName =
            bean.noticeBean != null && (bean.noticeBean!!.serviceName?.isNotEmpty() == true)
        // A non-empty serviceName on noticeBean takes priority over the numeric type.
        if (hasServiceName) {
            try {
                tvMessageType.text = bean.noticeBean?.serviceName
                // serviceColor is used without a leading '#'. The fill adds "#14" as an alpha
                // prefix, which makes it a faint tint of the text color: "3399FF" gives a fill of
                // "#143399FF" and text of "#3399FF".
                tvMessageType.setSolid(("#14" + bean.noticeBean?.serviceColor).parseColor())
                tvMessageType.setTextColor("#${bean.noticeBean?.serviceColor}".parseColor())
            } catch (e: Exception) {
                tvMessageType.text = "通知"
                tvMessageType.setSolid(Color.parseColor("#14DD1B29"))
                tvMessageType.setTextColor(Color.parseColor("#DD1B29"))
            }
        } else {
            // Without a service name, the tag depends on type alone. Types 1 and 2 share one label
            // and color, and so do types 3 and 5.
            when (bean.type) {
                1 -> {
                    tvMessageType.text = "分享"
                    //3399FF
                    tvMessageType.setSolid(Color.parseColor("#143399FF"))
                    tvMessageType.setTextColor(Color.parseColor("#3399FF"))
                }

                2 -> {
                    tvMessageType.text = "分享"
                    tvMessageType.setSolid(Color.parseColor("#143399FF"))
                    //3399FF
                    tvMessageType.setTextColor(Color.parseColor("#3399FF"))
                }

                3 -> {
                    tvMessageType.text = "作业"
                    tvMessageType.setSolid(Color.parseColor("#1431A67E"))
                    tvMessageType.setTextColor(Color.parseColor("#31A67E"))
                }

                4 -> {
                    tvMessageType.text = "评价"
                    //DD1B29
                    tvMessageType.setSolid(Color.parseColor("#14DD1B29"))
                    tvMessageType.setTextColor(Color.parseColor("#DD1B29"))
                }

                5 -> {
                    tvMessageType.text = "作业"
                    tvMessageType.setSolid(Color.parseColor("#1431A67E"))
                    tvMessageType.setTextColor(Color.parseColor("#31A67E"))
                }

                6 -> {
                    tvMessageType.text = "通知"
                    //DD1B29
                    tvMessageType.setSolid(Color.parseColor("#14DD1B29"))
                    tvMessageType.setTextColor(Color.parseColor("#DD1B29"))
                }
                7 -> {
                    tvMessageType.text = "考试"
                    tvMessageType.setSolid(Color.parseColor("#1431A67E"))
                    tvMessageType.setTextColor(Color.parseColor("#31A67E"))
                }
                //默认，无提示
                else -> {
                    // Any other type gets an empty tag with a transparent fill.
                    tvMessageType.text = ""
                    tvMessageType.setSolid(Color.TRANSPARENT)
                }
            }
        }
    }

}
