/*
 * initViews reads the launch options and wires the grid, the folder list and the buttons, then
 * loadData fetches the folders and opens the first one. Folder taps go through showFolder and item
 * taps through onImageClick. Selection is kept in two places, the selected list and each Image's
 * isSelected flag, and onImageClick always changes both together.
 */
package com.brasavia.imageselector.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brasavia.imageselector.R
import com.brasavia.imageselector.adapter.FolderAdapter
import com.brasavia.imageselector.adapter.ImageAdapter
import com.brasavia.imageselector.data.ImageHolder
import com.brasavia.imageselector.entry.Folder
import com.brasavia.imageselector.entry.Image
import com.brasavia.imageselector.model.ImageDataManger
import com.brasavia.imageselector.util.DateLabel
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * 图片/视频选择页：按文件夹浏览媒体库，单选时点击即确定，多选时最多选 maxSelectCount 个，
 * 点“确定”后以 [ImageHolder] 事件发给宿主页面。
 */
class SelectorFragment : BaseFragment(R.layout.fragment_selector) {

    companion object {
        private const val KEY_IS_SINGLE = "is_single"
        private const val KEY_MAX_SELECT_COUNT = "max_select_count"
        private const val KEY_IS_VIDEO = "IS_VIDEO"
        private const val KEY_VIDEO_MAX_DURATION = "VIDEO_MAX_DURATION"

        /**
         * [videoMaxDuration] 视频最长时长（毫秒），0 表示不限
         */
        fun newInstance(isSingle: Boolean, maxSelectCount: Int, isVideo: Boolean, videoMaxDuration: Long): SelectorFragment {
            return SelectorFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_IS_SINGLE, isSingle)
                    putInt(KEY_MAX_SELECT_COUNT, maxSelectCount)
                    putBoolean(KEY_IS_VIDEO, isVideo)
                    putLong(KEY_VIDEO_MAX_DURATION, videoMaxDuration)
                }
            }
        }
    }

    private var isSingle = false
    private var maxSelectCount = 0
    private var isVideo = false
    private var videoMaxDuration = 0L
    private val selected = ArrayList<Image>()
    private var folders: List<Folder> = emptyList()

    private lateinit var imageAdapter: ImageAdapter
    private lateinit var folderAdapter: FolderAdapter
    private lateinit var rvImage: RecyclerView
    private lateinit var rvFolder: RecyclerView
    private lateinit var tvFolderName: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var tvTime: TextView

    override fun initViews() {
        // Without arguments, every option falls back to its default: multi-select, image mode, no
        // duration cap and a limit of 0. With that limit, onImageClick refuses every multi-select
        // pick.
        val args = arguments ?: Bundle()
        isSingle = args.getBoolean(KEY_IS_SINGLE, false)
        maxSelectCount = args.getInt(KEY_MAX_SELECT_COUNT, 0)
        isVideo = args.getBoolean(KEY_IS_VIDEO, false)
        videoMaxDuration = args.getLong(KEY_VIDEO_MAX_DURATION, 0L)

        val root = requireView()
        rvImage = root.findViewById(R.id.rv_image)
        rvFolder = root.findViewById(R.id.rv_folder)
        tvFolderName = root.findViewById(R.id.tv_folder_name)
        tvConfirm = root.findViewById(R.id.tv_confirm)
        tvTime = root.findViewById(R.id.tv_time)

        root.findViewById<View>(R.id.iv_back).setOnClickListener { requireActivity().finish() }
        tvFolderName.setOnClickListener {
            rvFolder.visibility = if (rvFolder.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        tvConfirm.setOnClickListener { confirm() }

        imageAdapter = ImageAdapter(isVideo) { onImageClick(it) }
        val layoutManager = GridLayoutManager(context, 4)
        rvImage.layoutManager = layoutManager
        rvImage.adapter = imageAdapter
        rvImage.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Image.time is the media store's DATE_ADDED, in seconds.
                val first = imageAdapter.getImage(layoutManager.findFirstVisibleItemPosition())
                // RecyclerView also calls onScrolled with dy 0 after a layout, so the date label
                // shows only during real vertical scrolling; an empty grid yields position -1 and
                // therefore a null image.
                if (first == null || dy == 0) {
                    tvTime.visibility = View.GONE
                } else {
                    tvTime.text = DateLabel.formatTimeLabel(first.time * 1000)
                    tvTime.visibility = View.VISIBLE
                }
            }
        })

        folderAdapter = FolderAdapter { showFolder(it) }
        rvFolder.layoutManager = LinearLayoutManager(context)
        rvFolder.adapter = folderAdapter

        updateConfirm()
        loadData()
    }

    private fun loadData() {
        // The result is moved onto the main thread before any view is touched. With no activity
        // the result is dropped, and isAdded stops updates once the fragment is detached.
        val callback = ImageDataManger.DataCallback { list ->
            activity?.runOnUiThread {
                if (!isAdded) return@runOnUiThread
                folders = list
                folderAdapter.setFolders(list)
                // Opens the first folder; if the result is empty, the grid stays empty because
                // showFolder ignores a missing index.
                showFolder(0)
            }
        }
        if (isVideo) {
            ImageDataManger.loadVideoForSDCard(requireContext().applicationContext, callback)
        } else {
            ImageDataManger.loadImageForSDCard(requireContext().applicationContext, callback)
        }
    }

    private fun showFolder(position: Int) {
        val folder = folders.getOrNull(position) ?: return
        tvFolderName.text = folder.name
        imageAdapter.setImages(folder.images)
        rvFolder.visibility = View.GONE
        rvImage.scrollToPosition(0)
    }

    private fun onImageClick(image: Image) {
        if (image.isSelected) {
            image.isSelected = false
            selected.remove(image)
        } else {
            // Applies only to videos when the cap is positive: with a cap of 60000 and a 61000 ms
            // video, the toast names 60 seconds and the pick is refused.
            if (isVideo && videoMaxDuration > 0 && image.videoDuration > videoMaxDuration) {
                ToastUtils.show("视频时长不能超过${videoMaxDuration / 1000}秒")
                return
            }
            // Single mode replaces the previous pick and clears its flag as well, so its mark
            // disappears on the rebind below.
            if (isSingle) {
                selected.forEach { it.isSelected = false }
                selected.clear()
            } else if (selected.size >= maxSelectCount) {
                ToastUtils.show("最多只能选择${maxSelectCount}${if (isVideo) "个视频" else "张图片"}")
                return
            }
            image.isSelected = true
            selected.add(image)
        }
        imageAdapter.notifyDataSetChanged()
        updateConfirm()
        // In single mode a new pick confirms at once; deselecting the only pick empties the list,
        // so no confirm is sent.
        if (isSingle && selected.isNotEmpty()) {
            confirm()
        }
    }

    private fun updateConfirm() {
        tvConfirm.isEnabled = selected.isNotEmpty()
        // Multi mode shows the count against the limit, so two picks out of 9 read 确定(2/9); single
        // mode and an empty selection show the bare label.
        tvConfirm.text = if (selected.isEmpty() || isSingle) "确定" else "确定(${selected.size}/$maxSelectCount)"
    }

    private fun confirm() {
        // Nothing is posted for an empty selection. The event carries a new list holding the same
        // Image objects, so later taps here don't change its membership.
        if (selected.isEmpty()) return
        EventBus.getDefault().post(ImageHolder(ArrayList(selected)))
    }
}
