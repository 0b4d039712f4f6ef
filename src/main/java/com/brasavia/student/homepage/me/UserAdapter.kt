/*
 * Shows the "me" page list by binding each ThemeAppModel to one of several row layouts registered
 * against ThemeItemEntityType ordinals. convert either fills the user header (name, school, class,
 * avatar) or a generic row with title, icon and a right-hand info area that depends on the item's
 * appPackageName. Live values such as the cache size, the eye-mode state and the version red dot
 * are read during binding. Callers change those values through setCacheSize and setShowRedDot, or
 * call refreshEyeProtect after changing eye mode, and each of these rebinds only the affected row
 * through refreshAppItem.
 */
package com.brasavia.student.homepage.me

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.coorchice.library.SuperTextView
import com.brasavia.common.config.AppCompanyType
import com.brasavia.common.config.AppConfig
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.utils.EyeUtils
import com.brasavia.student.themeapp.ThemeAppId
import com.brasavia.student.themeapp.ThemeItemEntityType
import com.brasavia.student.themeapp.model.ThemeAppModel
import com.jlwx.student.R
import com.drabelia.mkbase.ext.getDrawable
import com.drabelia.mkbase.ext.getResourceId
import com.drabelia.mkbase.glide.BorderTransform
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.AppInfoUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils

class UserAdapter(data: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * Each entity's itemType must equal one of these enum ordinals, or the base adapter has no
     * layout registered for that row.
     */
    init {
        addItemType(ThemeItemEntityType.Userinfo.ordinal, R.layout.layout_fragment_user_header)
        addItemType(ThemeItemEntityType.MeSelect.ordinal, R.layout.user_function_me_select)
        addItemType(ThemeItemEntityType.MeInfo.ordinal, R.layout.user_function_me_info)
        addItemType(ThemeItemEntityType.MeSwitch.ordinal, R.layout.user_function_me_switch)
        addItemType(ThemeItemEntityType.Logout.ordinal, R.layout.fragment_me_logout)
        addItemType(ThemeItemEntityType.None.ordinal, R.layout.item_none)
    }

    override fun convert(helper: BaseViewHolder, entity: MultiItemEntity) {
        // Every entity must be a ThemeAppModel, because this unchecked cast throws a
        // ClassCastException for any other type.
        val model = entity as ThemeAppModel
        if (model.appPackageName == ThemeAppId.userinfo.id) {
            // 用户信息
            val tvName = helper.getView<TextView>(R.id.tv_user_name)
            val tvSchool = helper.getView<TextView>(R.id.tv_school_name)
            val tvClass = helper.getView<TextView>(R.id.tv_class_name)
            val ivHeader = helper.getView<ImageView>(R.id.iv_header)
            // Taps on the avatar and the upload label go to the item-child click listener that the
            // owning fragment sets, not to the row click.
            helper.addOnClickListener(R.id.iv_header, R.id.tv_upheader)
            // With no stored user model, the header asks the user to log in and blanks both school
            // and class, so a recycled header never shows the previous user's data.
            if (UserInfoHelper.getUserInfoModel(AppContextHolder.getContext()) == null) {
                tvName.text = "请先登录"
                tvSchool.text = ""
                tvClass.text = ""
            } else {
                UserInfoHelper.getSchoolName()
                tvName.text = UserInfoHelper.getRealname()
                tvSchool.text = UserInfoHelper.getSchoolName()
                tvClass.text = UserInfoHelper.getAdminClassName()
            }
            // The avatar loads even when logged out, and the placeholder and error images are both
            // the default avatar, so an empty or failing avatar URL still shows an image.
            val builder = Glide.with(mContext)
                .load(UserInfoHelper.getAvatar())
                .apply(
                    RequestOptions()
                        .transform(
                            BorderTransform(
                                1,
                                Color.parseColor("#F6F6F6")
                            )
                        )
                        .error(R.mipmap.home_avatar)
                        .placeholder(R.mipmap.home_avatar)
                )
            builder.into(ivHeader)
            // A long press on the avatar starts a log upload, and returning true consumes the
            // press so no click is fired after it.
            ivHeader.setOnLongClickListener {
                uploadLog()
                true
            }
        } else {
            val tvTitle = helper.getView<SuperTextView>(R.id.tv_title)
            // The safe calls cover layouts such as logout or none that may lack these views, since
            // getView then gives null.
            tvTitle?.text = model.appName
            val ivThumb = helper.getView<ImageView>(R.id.iv_icon)
            ivThumb?.let {
                // The local icon name is looked up among mipmap resources, with
                // R.mipmap.icon_per_about passed as the fallback resource id.
                val defResID = getResourceId(model.iconLocal, "mipmap", R.mipmap.icon_per_about)
                // A non-empty cloud icon URL takes priority, and the local icon is only its
                // placeholder while it loads.
                if (model.iconCloud.isNotEmpty()) {
                    Glide.with(ivThumb)
                        .load(model.iconCloud)
                        .placeholder(defResID)
                        .into(ivThumb)
                } else {
                    ivThumb.setImageResource(defResID)
                }
            }
            when (model.appPackageName) {
                ThemeAppId.cache.id -> {
                    // cacheSize is the value last given to setCacheSize, and it stays 0 until the
                    // first size arrives.
                    helper.setText(R.id.tv_info, FileUtils.formatSize(cacheSize))
                }
                ThemeAppId.huyan.id -> {
                    val mSwitch = helper.getView<SwitchCompat>(R.id.sw_state)
                    mSwitch.isChecked = EyeUtils.isEyeEnabled()
                }
                ThemeAppId.appversion.id -> {
                    val tvInfo = helper.getView<TextView>(R.id.tv_info)
                    // The red dot is drawn as a left compound drawable, and it is cleared
                    // explicitly in the other case because recycled views keep their old
                    // drawables.
                    if (showRedDot) {
                        val drawable = getDrawable(R.drawable.item_version_shape_red)
                        tvInfo.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    } else {
                        tvInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    }
                    val versionName = AppInfoUtils.getVersionName()
                    // For one specific company type the version text is prefixed with the app
                    // name, as in "<app name>：v1.2.3", and otherwise only the bare version name is
                    // shown.
                    if (AppConfig.getCompanyType() == AppCompanyType.Telit) {
                        tvInfo.text = String.format("%s：v%s", AppInfoUtils.getAppName(), versionName)
                    } else {
                        tvInfo.text = versionName
                    }
                }
                else -> {
                    val info = helper.getView<TextView>(R.id.tv_info)
                    // Rows without special info text are cleared, so recycled views do not keep
                    // text from a cache or version row.
                    info?.text = ""
                }
            }
        }
    }

    /**
     * 刷新指定的应用
     */
    fun refreshAppItem(appId: String) {
        // Turns a data index into an adapter position. It starts at -1, adds one when a header is
        // present, then adds one per item up to and including the match. For example, with a
        // header and the match at data[2], the position is -1+1+3 = 3. Only the first item with
        // that id is refreshed, and nothing happens when no item matches.
        var index = -1
        if (headerLayout != null) {
            index++
        }
        data.forEach {
            index++
            if (appId == (it as? ThemeAppModel)?.appPackageName) {
                notifyItemChanged(index)
                return
            }
        }
    }

    /**
     * 刷新用户信息
     */
    fun refreshUserInfo() {
        refreshAppItem(ThemeAppId.userinfo.id)
    }

    /**
     * 刷新护眼模式
     */
    fun refreshEyeProtect() {
        refreshAppItem(ThemeAppId.huyan.id)
    }

    /**
     * 刷新缓存大小
     */
    private var cacheSize: Long = 0L
    /**
     * The size is stored before the refresh, so the rebind in convert reads the new value.
     */
    fun setCacheSize(size: Long) {
        cacheSize = size
        refreshAppItem(ThemeAppId.cache.id)
    }

    /**
     * 刷新版本更新红点
     */
    private var showRedDot = false
    fun setShowRedDot(value: Boolean) {
        // An unchanged value returns early, so repeated update checks do not rebind the version
        // row.
        if (showRedDot == value) {
            return
        }
        showRedDot = value
        refreshAppItem(ThemeAppId.appversion.id)
    }

    private fun uploadLog() {
        ToastUtils.show("开始上传日志")
        // Logs are uploaded under a folder named after the user's real name, which may be null or
        // empty when nobody is logged in.
        val folderName = UserInfoHelper.getRealname()
        LogUtils.upload(folderName)
    }
}
