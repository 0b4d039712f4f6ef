/*
 * Shows a full-screen pager of homework answer resources together with the teacher's comment,
 * starting at a chosen page. The resource list travels as JSON in the fragment arguments: start()
 * converts answer beans into entities and serialises them, and initViews() parses them back into
 * the adapter. Each page change goes through updatePage(), which refreshes the page counter, the
 * rotate button and the comment panel. The comment panel shows either decoded text or an audio
 * player. The expanded or collapsed state of the panel is kept in commentExpanded, so it carries
 * across pages.
 */
package com.brasavia.homework.homeworkreport.comment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import com.coorchice.library.SuperTextView
import com.brasavia.common.audio.play.AudioPlayManager
import com.brasavia.common.audio.play.HorAudioPlayView
import com.brasavia.common.view.CommonHeaderView
import com.brasavia.common.view.MaxHeightScrollView
import com.brasavia.common.view.ViewPagerFixed
import com.brasavia.homework.R
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean
import com.brasavia.homework.homeworkreport.bean.HomeWorkResCommentEntity
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.utils.GsonUtil
import com.weikaiyun.fragmentation.SupportActivity
import java.net.URLDecoder

class HomeWorkResCommentFragment : BaseFragment(), View.OnClickListener {
    companion object {
        const val RES_COMMENT_LIST = "HOME_WORK_RES_COMMENT_LIST"
        const val RES_COMMENT_INDEX = "HOME_WORK_RES_COMMENT_INDEX"

        /**
         * 使用json启动
         */
        fun newInstance(resJson: String, currentIndex: Int) =
            HomeWorkResCommentFragment().apply {
                arguments = Bundle().apply {
                    putString(RES_COMMENT_LIST, resJson)
                    putInt(RES_COMMENT_INDEX, currentIndex)
                }
            }

        /**
         * Add-button placeholders are dropped before conversion. Every remaining entity gets an
         * empty title and the same comment string, and the duration is copied as-is.
         */
        private fun newInstance(
            list: List<HomeWorkAnswerResBean>,
            currentIndex: Int,
            comment: String
        ): HomeWorkResCommentFragment {
            val entityList =
                list.filter {
                    !it.isAddButton
                }.map {
                    HomeWorkResCommentEntity(
                        it.resType,
                        "",
                        it.pathOrRealUrl,
                        comment,
                        it.duration
                    )
                }
            // The entities are serialised to JSON so that they fit in a Bundle string argument;
            // initViews() parses them back with GsonUtil.jsonToList.
            return newInstance(GsonUtil.toJson(entityList), currentIndex)
        }

        /**
         * Nothing happens unless the context is a SupportActivity, because the safe cast yields
         * null.
         */
        fun start(
            context: Context,
            data: List<HomeWorkAnswerResBean>,
            currentIndex: Int,
            comment: String
        ) {
            (context as? SupportActivity)?.start(
                newInstance(data, currentIndex, comment)
            )
        }
    }


    private var currentIndex = 0

    private lateinit var mAdapter: HomeWorkResCommentAdapter

    override val layoutId: Int get() = R.layout.fragment_home_work_res_comment

    override fun initViews() {
        // If the JSON is missing or cannot be parsed into a list, the method returns before any
        // listener or adapter is set up.
        val entityList = GsonUtil.jsonToList(
            arguments?.getString(RES_COMMENT_LIST),
            HomeWorkResCommentEntity::class.java
        ) ?: return
        // getInt falls back to 0 when the key is absent.
        currentIndex = arguments?.getInt(RES_COMMENT_INDEX) ?: 0
        //头部
        requireView().findViewById<CommonHeaderView>(R.id.rl_title).setListener(this)
        // The header title is taken from the first entity only, and it is null when the list is
        // empty.
        requireView().findViewById<CommonHeaderView>(R.id.rl_title).setTitle(
            entityList.firstOrNull()?.title
        )
        //批改展开
        requireView().findViewById<SuperTextView>(R.id.stv_expand).setOnClickListener(this)
        //批改折叠
        requireView().findViewById<SuperTextView>(R.id.stv_pack_up).setOnClickListener(this)
        //旋转
        requireView().findViewById<SuperTextView>(R.id.stv_rotate).setOnClickListener(this)

        mAdapter = HomeWorkResCommentAdapter(entityList)
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = mAdapter
        requireView().findViewById<ViewPagerFixed>(R.id.view_pager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    updatePage(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        // Setting item 0 on a pager that is already at 0 does not fire onPageSelected, so the
        // first page is refreshed directly. For any other index, for example 3, setCurrentItem(3)
        // fires onPageSelected(3), which calls updatePage.
        if (currentIndex == 0) {
            updatePage(currentIndex)
        } else {
            requireView().findViewById<ViewPagerFixed>(R.id.view_pager).setCurrentItem(currentIndex)
        }
    }

    /**
     * 是否批改展开
     */
    private var commentExpanded = true


    /**
     * Playback is released before leaving, so comment audio does not keep playing after the page
     * is closed.
     */
    override fun onBackPressedSupport(): Boolean {
        AudioPlayManager.release()
        return super.onBackPressedSupport()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.stv_expand -> {
                // The flag is set together with the visibility so that the next updatePage call
                // keeps the panel open.
                commentExpanded = true
                requireView().findViewById<View>(R.id.layout_comment)
                    .isVisible = true
            }
            R.id.stv_pack_up -> {
                commentExpanded = false
                requireView().findViewById<View>(R.id.layout_comment)
                    .isGone = true
            }
            R.id.stv_rotate -> {
                rotateCurrentImage()
            }
            R.id.iv_back -> {
                _mActivity.onBackPressed()
            }
        }
    }

    /**
     * This asks the adapter to rotate whichever page is currently shown.
     */
    private fun rotateCurrentImage() {
        mAdapter.rotateItem(requireView().findViewById<ViewPagerFixed>(R.id.view_pager).currentItem)
    }

    /**
     * 页面切换业务逻辑
     */
    @SuppressLint("SetTextI18n")
    private fun updatePage(position: Int) {
        // A position with no entity leaves every view unchanged.
        val pageEntity = mAdapter.getEntity(position) ?: return

        // A zero-based position is shown one-based. For example, position 0 of 5 entities reads
        // "1/5".
        requireView().findViewById<SuperTextView>(R.id.stv_indicator).text = "${position + 1}/${mAdapter.entities.size}"

        //旋转
        requireView().findViewById<SuperTextView>(R.id.stv_rotate)
            .visibility = if (pageEntity.isImage()) View.VISIBLE else View.GONE

        // With no comment bean, the method returns here, after the counter and rotate button are
        // updated. The comment views are left untouched.
        val bean = pageEntity.commentBean
        if (bean == null){
            return
        }
        when {
            bean.isWord() -> {
                requireView().findViewById<SuperTextView>(R.id.stv_expand)
                    .isVisible = true
                requireView().findViewById<View>(R.id.layout_comment)
                    .isVisible = commentExpanded
                requireView().findViewById<HorAudioPlayView>(R.id.mAudioPlayView)
                    .isGone = true
                requireView().findViewById<MaxHeightScrollView>(R.id.sv_word)
                    .isVisible = true
                requireView().findViewById<TextView>(R.id.tv_comment_word).text =
                    try {
                        // The stored words are Base64-decoded, turned into a String and then
                        // URL-decoded as UTF-8. If any step throws, the raw words are shown
                        // instead.
                        val text = URLDecoder.decode(String(Base64.decode(bean.words, Base64.DEFAULT)), "UTF-8")
                        text
                    } catch (e: Exception) {
                        bean.words
                    }
            }
            bean.isVoice() -> {
                requireView().findViewById<SuperTextView>(R.id.stv_expand)
                    .isVisible = true
                requireView().findViewById<View>(R.id.layout_comment)
                    .isVisible = commentExpanded
                requireView().findViewById<HorAudioPlayView>(R.id.mAudioPlayView)
                    .isVisible = true
                requireView().findViewById<MaxHeightScrollView>(R.id.sv_word)
                    .isGone = true
                // The duration is multiplied by 1000 before binding, so 12 becomes 12000.
                requireView().findViewById<HorAudioPlayView>(R.id.mAudioPlayView)
                        .bindAudio(bean.voice.realPath(), bean.voice.duration * 1000)

            }
            else -> {
                // For a comment that is neither text nor voice, both the expand button and the
                // panel are hidden, but commentExpanded is left unchanged.
                requireView().findViewById<SuperTextView>(R.id.stv_expand)
                    .isGone = true
                requireView().findViewById<View>(R.id.layout_comment)
                    .isGone = true
            }
        }
    }
}
