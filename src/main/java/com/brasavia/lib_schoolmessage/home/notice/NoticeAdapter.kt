/*
 * Binds each notification to a list row: title, formatted time, a colored type tag, the teacher's
 * avatar cropped to a circle, and a read-status button. When the item has no noticeBean, only its
 * plain message is shown. Otherwise the body text, an audio player and a nested image grid are
 * filled from noticeBean. The grid gets its own ImageAdapter the first time a row view is bound
 * and reuses it on later binds. Tapping an image opens a full-screen browser over all of that
 * notice's images, and each row's expand state is written back to its item.
 */
package com.brasavia.lib_schoolmessage.home.notice

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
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
import com.brasavia.common.config.ApiUrls
import com.brasavia.common.utils.AppUtils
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

class NoticeAdapter : BaseQuickAdapter<NotificationBean, BaseViewHolder>(R.layout.item_notiice_from_launch) {


    /**
     * Runs on every bind, including rebinds of recycled rows, so both branches below set the
     * visibility of the image grid, audio player and text instead of leaving what an earlier item
     * left.
     */
    override fun convert(helper: BaseViewHolder, item: NotificationBean) {

        helper.setText(R.id.tv_message_title, item.title)
        helper.setText(R.id.tv_message_time, TimeUtils.formatTime(item.time))

        val superTextView = helper.getView<SuperTextView>(R.id.tv_message_type)
        bindTypeTag(item, superTextView)

        val iv = helper.getView<ImageView>(R.id.iv_teacher_header)
        Glide.with(mContext).load(item.tea_avatar).apply(RequestOptions().transform(CircleCrop())).into(iv)

        val tvBrowser = helper.getView<SuperTextView>(R.id.tv_browser)
        bindReadStatus(tvBrowser, item)

        // Set on every bind, so the row shows the no-press background whatever the view had
        // before.
        helper.itemView.setBackgroundResource(R.drawable.item_notification_no_press_bg)

        // In BaseQuickAdapter's setGone, true shows the view and false hides it, so here images
        // and audio are hidden and the text shows only for a non-empty message. The early return
        // keeps the image code below, which dereferences noticeBean, from running for these items.
        if (item.noticeBean == null) {
            helper.setGone(R.id.rv_image, false).setGone(R.id.mAudioPlayView, false)
                .setGone(R.id.etv_content, !TextUtils.isEmpty(item.message))
            helper.getView<ExpandableTextView>(R.id.etv_content).run {
                setCommendInfo(item.message, item.isExpandable)
                // The view reports expand and collapse to this callback; storing the value on the
                // item lets the next bind of this row restore the same state through
                // setCommendInfo.
                setExpandChange {
                    item.isExpandable = it
                }
            }
            return
        } else {
            // Each part shows only when its data is present; for example, an empty images list
            // hides the grid.
            helper.setGone(R.id.rv_image, !item.noticeBean!!.images.isNullOrEmpty())
                .setGone(R.id.mAudioPlayView, !TextUtils.isEmpty(item.noticeBean!!.audioPath))
                .setGone(R.id.etv_content, !TextUtils.isEmpty(item.noticeBean!!.content))
            helper.getView<ExpandableTextView>(R.id.etv_content).run {
                setCommendInfo(item.noticeBean!!.content, item.isExpandable)
                setExpandChange {
                    item.isExpandable = it
                }
            }
            helper.setGone(R.id.mAudioPlayView, !(TextUtils.isEmpty(item.noticeBean!!.audioPath)))
            if (!TextUtils.isEmpty(item.noticeBean!!.audioPath)) {
                helper.getView<HorAudioPlayView>(R.id.mAudioPlayView).run {
                    findViewById<View>(R.id.cl_audio_root).setBackgroundResource(R.drawable.audio_view_bg)
                    // Relative audio paths get the default host, and the length is scaled by 1000
                    // before bindAudio, so 12 becomes 12000.
                    val audioPath = ApiUrls.withDefaultHost(item.noticeBean!!.audioPath)
                    bindAudio(audioPath, item.noticeBean!!.audioLength * 1000)
                }
            }
        }

        //图片
        val rvImage = helper.getView<RecyclerView>(R.id.rv_image)
        // Row views are recycled, so the nested adapter, layout manager and decoration are created
        // only when this RecyclerView has no adapter yet; later binds cast and reuse it. Tablets
        // get 4 columns, other devices 3.
        val imageAdapter: ImageAdapter = if (rvImage.adapter == null) {
            ImageAdapter().apply {
                rvImage.run {
                    layoutManager =
                        GridLayoutManager(this@NoticeAdapter.mContext, if (AppUtils.isTablet()) 4 else 3)
                    // Keeps a reused view from stacking a second 15dp spacing decoration.
                    if (itemDecorationCount < 1) {
                        val d15 = getDimenPixelSize(R.dimen.dp_15)
                        addItemDecoration(GridSpaceDecoration(d15, d15))
                    }
                    adapter = this@apply
                }
            }
        } else {
            rvImage.adapter as ImageAdapter
        }

        // Reached only when noticeBean is non-null, because the null branch returned above.
        imageAdapter.replaceData(item.noticeBean!!.images)
        // The listener is replaced on each bind so it captures this item. Every path gets the
        // default host, and the tapped position becomes the start page: with three images and a
        // tap on the second, the browser opens at index 1.
        imageAdapter.setOnItemClickListener { _, _, position ->
            val gradMulList: ArrayList<MultiplexImage> = arrayListOf()
            item.noticeBean!!.images.forEach {
                val bannerImage = MultiplexImage(
                    ApiUrls.withDefaultHost(it), "", 1
                )
                gradMulList.add(bannerImage)
            }
            val configModel = MangoConfigModel(gradMulList, position)

            // Nothing is started when the adapter has no context.
            mContext?.run {
                ImageBrowseActivity.start(this, configModel)
            }
        }


    }

    /**
     * A non-empty serviceName takes priority over type and supplies both the label and the colors.
     */
    private fun bindTypeTag(item: NotificationBean, superTextView: SuperTextView) {
        val hasServiceName =
            item.noticeBean != null && item.noticeBean!!.serviceName != null && item.noticeBean!!.serviceName!!.isNotEmpty()
        if (hasServiceName) {
            try {
                superTextView.text = item.noticeBean?.serviceName
                // With a six-digit value, "#14" prepends alpha 0x14 (about 8%) for a faint fill
                // while the bare color is used for the text, so "31A67E" gives fill #1431A67E and
                // text #31A67E.
                superTextView.setSolid(parseColor("#14" + item.noticeBean?.serviceColor))
                superTextView.setTextColor(parseColor("#" + item.noticeBean?.serviceColor))
            } catch (e: Exception) {
                superTextView.text = "通知"
                superTextView.setSolid(Color.parseColor("#14DD1B29"))
                superTextView.setTextColor(Color.parseColor("#DD1B29"))
            }

        } else {
            // Types 1 and 2 share a tag, and so do 3 and 5. Any other type gets an empty tag, as
            // the layout has it.
            when (item.type) {
                //分享
                1, 2 -> {
                    superTextView.text = "分享"
                    superTextView.setSolid(Color.parseColor("#143399FF"))
                    superTextView.setTextColor(Color.parseColor("#3399FF"))
                }
                //作业
                3, 5 -> {
                    superTextView.text = "作业"
                    superTextView.setSolid(Color.parseColor("#1431A67E"))
                    superTextView.setTextColor(Color.parseColor("#31A67E"))
                }
                //评价
                4 -> {
                    superTextView.text = "评价"
                    superTextView.setSolid(Color.parseColor("#14DD1B29"))
                    superTextView.setTextColor(Color.parseColor("#DD1B29"))
                }

                //通知
                6 -> {
                    superTextView.text = "通知"
                    superTextView.setSolid(Color.parseColor("#14DD1B29"))
                    superTextView.setTextColor(Color.parseColor("#DD1B29"))
                }

                //考试
                7 -> {
                    superTextView.text = "考试"
                    superTextView.setSolid(Color.parseColor("#1431A67E"))
                    superTextView.setTextColor(Color.parseColor("#31A67E"))
                }
                else -> {
                    superTextView.text = ""
                    superTextView.setSolid(Color.TRANSPARENT)
                }
            }
        }
    }

    /**
     * Read items get a grey outline, the have-read label and 22dp side padding; unread items get
     * blue text and outline, the confirm-read label and 14dp padding.
     */
    private fun bindReadStatus(
        superTextView: SuperTextView,
        item: NotificationBean
    ) {
        if (item.isRead) {
            superTextView.setStrokeColor(parseColor("#D2D8DB"))
            superTextView.setTextColor(parseColor("#7C8394"))
            superTextView.text = getString2(R.string.notice_have_read)
            superTextView.setPadding(
                getDimenPixelSize(R.dimen.dp_22),
                0,
                getDimenPixelSize(R.dimen.dp_22),
                0
            )
        } else {
            superTextView.setStrokeColor(parseColor("#2586FF"))
            superTextView.setTextColor(parseColor("#2586FF"))
            superTextView.text = getString2(R.string.confirm_have_read)
            superTextView.setPadding(
                getDimenPixelSize(R.dimen.dp_14),
                0,
                getDimenPixelSize(R.dimen.dp_14),
                0
            )
        }
        // Checked last, so a non-empty url replaces the label in both states while that state's
        // colors and padding stay.
        if (item.url.isNotEmpty()) {
            superTextView.text = getString2(R.string.notice_have_open)
        }
    }

    /**
     * Fills the nested grid; each entry is an image path, loaded with the default host and 5-pixel
     * rounded corners.
     */
    private class ImageAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_notice_image) {

        override fun convert(helper: BaseViewHolder, item: String) {

            val imageView = helper.getView<ImageView>(R.id.iv_image)
            Glide.with(mContext)
                .load(ApiUrls.withDefaultHost(item))
                .apply(RequestOptions().transform(RoundedCorners(5)))
                .into(imageView)
        }
    }

}
