/*
 * Lets the user pick an avatar from a server-supplied list, preview it as a circle, and save it to
 * the profile. initViews wires the click handlers, shows the current avatar, sets up the grid
 * adapter and starts fetching the list. When the list arrives, the entry matching the user's
 * avatar becomes the adapter's currentUrl, and tapping a cell replaces it. Saving posts that URL,
 * writes it into the cached user info and closes the screen. Fetching and saving share loadJob, so
 * only one of them runs at a time.
 */
package com.brasavia.userInfo.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brasavia.common.config.ApiUrls
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.user.stuuser.UserInfoModel
import com.brasavia.student.databinding.LayoutHeaderSelectBinding
import com.brasavia.student.homepage.HomeUrls
import com.brasavia.student.homepage.me.head.UpdateHeadAdapter
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.jlwx.student.R
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.await
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.utils.ToastUtils
import kotlinx.coroutines.Job

class UpdateHeadFragment : BaseFragment(R.layout.layout_header_select), View.OnClickListener {

    override fun initViews() {
        binding.header.setListener(this)
        binding.selectAvatar.setOnClickListener(this)
        userInfo.avatar?.let { loadAvatar(it) }
        // The adapter starts empty and is filled once initUserHeadDialog's request returns.
        mAdapter = UpdateHeadAdapter(emptyList())
        binding.selectList.adapter = mAdapter
        binding.selectList.layoutManager = GridLayoutManager(context, 4)
        mAdapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
        binding.sureText.setOnClickListener(this)
        initUserHeadDialog()
    }


    companion object {
        fun newInstance(): UpdateHeadFragment {
            val args = Bundle()
            val fragment = UpdateHeadFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val bindingProperty = FragmentViewBinding(LayoutHeaderSelectBinding::class.java, this)
    private val binding: LayoutHeaderSelectBinding by bindingProperty
    /**
     * Read once, when the fragment is constructed; updateUserInfo uses it only for the user id and
     * reloads the cached model before writing the new avatar.
     */
    val userInfo: UserInfoModel.UserInfoBean = UserInfoHelper.getUserInfoModel(context).data

    private lateinit var mAdapter: UpdateHeadAdapter

    private var loadJob: Job? = null

    private fun initUserHeadDialog() {
        // A second call while loadJob is still active is ignored, so a repeated fetch never
        // overlaps a fetch or a save.
        if (isRunning(loadJob)) return
        loadJob = viewLifecycleOwner.lifecycleScope.launchSafely({
            val imgUrlList = RxHttpBuilder
                .createGet(HomeUrls.getAvatarList())
                .addParam("type", 1)
                .addParam("containDomain", 0)
                .asList(String::class.java)
                .await()
            // The list is shown before the current avatar is matched, so the highlight applies to
            // the new data.
            mAdapter.setNewData(imgUrlList)
            highlightCurrentAvatar(imgUrlList)
        }, {
            ToastUtils.showError(it)
        })
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // currentUrl is the value the save buttons send, so the preview and the saved avatar
        // always match.
        mAdapter.currentUrl = mAdapter.getItem(position)
        val selectedUrl = mAdapter.currentUrl
        loadAvatar(selectedUrl)
    }

    // Selects the list entry contained in the user's current avatar URL.
    private fun highlightCurrentAvatar(imgUrlList: List<String>) {
        UserInfoHelper.getUserInfoModel(context)?.let { userInfoModel ->
            val selectedUrl = ApiUrls.stripHost(userInfoModel.data.avatar ?: return@let)
            // The loop does not stop at the first match, so if several entries are substrings of
            // the avatar, the last one in the list stays selected.
            imgUrlList.forEach { url ->
                if (selectedUrl.contains(url))
                    mAdapter.currentUrl = url
            }
            loadAvatar(selectedUrl)
        }
    }

    private fun loadAvatar(picUrl: String) {
        // Every URL is passed through withDefaultHost, so both host-less list entries and full
        // stored URLs load the same way.
        Glide.with(requireContext())
            .load(ApiUrls.withDefaultHost(picUrl))
            .apply(RequestOptions().circleCrop())
            .into(binding.selectAvatar)
    }

    private fun updateUserInfo(selectedUrl: String) {
        // Returns early if the avatar-list request is still running, so a save tap during loading
        // does nothing.
        if (isRunning(loadJob)) return
        loadJob = viewLifecycleOwner.lifecycleScope.launchSafely({
            RxHttpBuilder
                .createPostForm(HomeUrls.modifyUserBasicsInfo())
                .addParam("userId", userInfo.id)
                .addParam("optUserId", userInfo.id)
                .addParam("avatar", ApiUrls.stripHost(selectedUrl))
                .asClass(Any::class.java)
                .await()
            UserInfoHelper.getUserInfoModel(context)?.let {
                it.data.avatar = ApiUrls.withDefaultHost(selectedUrl)
                UserInfoHelper.updateUserInfo(context, it)
                // The screen closes only after the request succeeds and the cached model exists;
                // otherwise a toast is shown and the user stays here.
                supportActivity.pop()
            } ?: kotlin.run {
                ToastUtils.show("用户信息异常")
            }
        }, {
            ToastUtils.showError(it)
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> supportActivity.pop()
            // Both the header's right action and the confirm text save the currently selected
            // avatar.
            R.id.tv_right -> updateUserInfo(mAdapter.currentUrl)
            R.id.tv_sure -> updateUserInfo(mAdapter.currentUrl)
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
