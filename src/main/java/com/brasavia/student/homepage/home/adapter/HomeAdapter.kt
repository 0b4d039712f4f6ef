/*
 * Renders the home screen as a mixed list where each entry's itemType ordinal picks both a layout
 * and a binder. convert sends welcome, banner, message, section-title and app-tile entries to
 * their binders; Classroom and None entries are inflated but left unbound. The message count is
 * kept as adapter state: setMsgCount stores it, then finds the entry whose package name matches
 * the message app id and rebinds only that row. Banner binding compares the incoming list with the
 * list already attached, so a rebind with equal data does not rebuild the carousel.
 */
package com.brasavia.student.homepage.home.adapter

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.student.themeapp.ThemeAppId
import com.brasavia.student.themeapp.ThemeItemEntityType
import com.brasavia.student.themeapp.ThemeOpenApp
import com.brasavia.student.themeapp.model.ThemeAppModel
import com.brasavia.student.themeapp.model.ThemeSectionModel
import com.jlwx.student.R
import com.drabelia.mkbase.ext.getResourceId
import com.drabelia.mkbase.utils.SpanUtils
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener

class HomeAdapter(data: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Each ThemeItemEntityType ordinal maps to one layout; convert, HomeSpanSizeLookup and
     * HomeFuncItemDecoration branch on these same ordinals.
     */
    init {
        addItemType(ThemeItemEntityType.Welcome.ordinal, R.layout.item_function_welcome)
        addItemType(ThemeItemEntityType.Banner.ordinal, R.layout.item_function_banner)
        addItemType(ThemeItemEntityType.Classroom.ordinal, R.layout.item_function_classroom)
        addItemType(ThemeItemEntityType.Msg.ordinal, R.layout.item_function_im)
        addItemType(ThemeItemEntityType.SectionTitle.ordinal, R.layout.item_function_title)
        addItemType(ThemeItemEntityType.Main.ordinal, R.layout.item_function_item)
        addItemType(ThemeItemEntityType.None.ordinal, R.layout.item_none)
    }

    /**
     * 绑定欢迎说
     */
    private fun bindWelcome(holder: BaseViewHolder) {
        // With no real name, the row asks the user to log in instead of greeting them.
        if (!TextUtils.isEmpty(UserInfoHelper.getRealname2())) {
            val userName = "Hi，%s同学 ^_^".format(UserInfoHelper.getRealname2())
            holder.setText(R.id.tv_welcome, userName)
        } else {
            holder.setText(R.id.tv_welcome, "请先登录")
        }
    }

    /**
     * 绑定Banner
     */
    private fun bindBanner(holder: BaseViewHolder, item: MultiItemEntity?) {
        val banner = holder.getView<Banner<ThemeAppModel, HomeBannerAdapter>>(R.id.mBanner)
        // Banner entries must be ThemeSectionModel; any other type makes this cast throw.
        val model = item as ThemeSectionModel
        // Compares the two lists element by element. On the first bind no adapter is attached, so
        // the comparison fails and setup runs. Returning early avoids creating a new adapter,
        // listener and indicator on every rebind with unchanged data.
        if (model.bannerList == (banner?.adapter as? HomeBannerAdapter)?.getBannerList()) {
            // 没有改变，不更新
            return
        }
        banner.run {
            setAdapter(HomeBannerAdapter(model.bannerList))
                .setOnBannerListener(OnBannerListener<ThemeAppModel> { data, _ ->
                    openBannerApp(banner, data)
                })
            // The value is in milliseconds, so the carousel advances every three seconds.
            setLoopTime(3000)
            setIndicator(CircleIndicator(holder.itemView.context))
        }
    }

    private fun openBannerApp(banner: Banner<*, *>, data: ThemeAppModel) {
        // The banner's context must be an Activity, or this cast fails.
        ThemeOpenApp.openApp(banner.context as Activity, data)
    }

    /**
     * 绑定应用Item
     */
    private fun bindAppItem(holder: BaseViewHolder, item: MultiItemEntity?) {
        if (item !is ThemeAppModel) {
            return
        }
        holder.setText(R.id.tv_name, item.appName)
        val icon = holder.getView<ImageView>(R.id.iv_icon)
        // Resolves the local icon name as a mipmap resource, falling back to the default image.
        // The result is the placeholder while a cloud icon loads, and the icon itself when there
        // is no cloud URL.
        val placeholder = getResourceId(item.iconLocal, "mipmap", R.mipmap.hp_stu_zhanwei)
        if (item.iconCloud.isNotEmpty()) {
            Glide.with(icon).load(item.iconCloud).placeholder(placeholder).into(icon)
        } else {
            icon.setImageResource(placeholder)
        }
    }

    /**
     * 绑定消息Item
     */
    private fun bindMsgItem(holder: BaseViewHolder, item: MultiItemEntity?) {
        val iconCount = holder.getView<TextView>(R.id.tv_im_count)
        val textView = holder.getView<TextView>(R.id.tv_im)
        if (item is ThemeAppModel) {
            textView.text = item.appName
        }
        // The number comes from the adapter's msgCount field, not from the item, so it only
        // changes after setMsgCount. The text is the count followed by a fixed suffix, with a red
        // foreground colour set between the two appends.
        SpanUtils.with(iconCount).run {
            append("" + msgCount)
            setForegroundColor(Color.parseColor("#E93636"))
            append("条新消息 >")
            create()
        }
    }

    /**
     * 绑定标题
     */
    private fun bindSectionTitle(holder: BaseViewHolder, item: MultiItemEntity?) {
        if (item is ThemeSectionModel) {
            holder.setText(R.id.tv_title, item.sectionName)
        }
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        // Null items, and types without a branch here, keep their inflated layout with no data
        // bound.
        when (item?.itemType) {
            ThemeItemEntityType.Welcome.ordinal -> bindWelcome(helper)
            ThemeItemEntityType.Banner.ordinal -> bindBanner(helper, item)
            ThemeItemEntityType.Msg.ordinal -> {
                bindMsgItem(helper, item)
            }
            ThemeItemEntityType.Main.ordinal -> {
                bindAppItem(helper, item)
            }
            ThemeItemEntityType.SectionTitle.ordinal -> bindSectionTitle(helper, item)
        }
    }

    /**
     * 数据源对应的应用内容已经改变
     */
    fun notifyAppChanged(appId: String) {
        // Starts at -1, or at 0 when a header exists, so the pre-increment lines data indexes up
        // with adapter positions. With a header, the third data item gets position 3. Only the
        // first match is rebound.
        var position = headerLayout?.run { 0 } ?: -1
        for (item in data) {
            position++
            val packageName2: String? = (item as? ThemeAppModel)?.appPackageName
            if (appId == packageName2) {
                notifyItemChanged(position)
                break
            }
        }
    }

    /**
     * 消息数
     */
    private var msgCount: Int = 0

    /**
     * Stores the count that bindMsgItem reads, then rebinds the row whose appPackageName equals
     * the message app's id.
     */
    fun setMsgCount(msgCount: Int) {
        this.msgCount = msgCount
        notifyAppChanged(ThemeAppId.msg.id)
    }

    fun refreshWelcome() {
        // Both refresh methods rebind fixed adapter position 1, whatever row is currently there.
        notifyItemChanged(1)
    }

    /**
     * 刷新消息
     */
    fun refreshMsg() {
        notifyItemChanged(1)
    }
}
