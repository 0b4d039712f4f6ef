/*
 * Renders one big question as a card with its title, a five-column grid of small-question chips
 * and a grid of answer images. bindData stores the bean and step type, then refreshes visibility,
 * the report error count, the chips and the images. Chip taps and image additions only happen in
 * step 2. Each one changes the bean's data and fires selectCallBack. The chip adapter shares the
 * bean's selectSmallList, so selections made here are visible to anyone holding that bean.
 */
package com.brasavia.homework.dohomework.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.layout.BackgroundIds
import app.homework.base.DimenRes
import app.homework.base.IdRes
import app.layout.LayoutIds
import app.config.flags.HomeworkFilePaths
import com.brasavia.camera.ui.TakePhotoWithCropActivity
import com.brasavia.common.utils.AppUtils
import com.brasavia.common.view.decoration.GridSpaceDecoration
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean
import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean
import com.brasavia.homework.dohomework.model.HomeWorkInfoBean
import com.brasavia.homework.dohomework.uploadwrong.adapter.UploadWrongSmallAdapter
import com.brasavia.homework.homeworkreport.adapter.AnswerImageViewAdapt
import com.renmenex.mango.ImageBrowseActivity
import com.renmenex.mango.model.MangoConfigModel
import com.renmenex.mango.model.MultiplexImage
import com.drabelia.mkbase.ext.applyVisibility
import com.drabelia.mkbase.ext.getDimenPixelSize
import com.drabelia.mkbase.ext.parseColor
import com.drabelia.mkbase.ext.setVisible
import com.drabelia.mkbase.utils.SpanUtils
import com.drabelia.mkbase.utils.ToastUtils

class UploadWrongBigView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The chip adapter is created once in init and kept for the life of the view. Each bind only
     * swaps the big question it shows.
     */
    private val smallAdapter: UploadWrongSmallAdapter
    /**
     * The empty default matches neither step 2 nor report, so chip taps are ignored until bindData
     * sets a type.
     */
    private var stepType = ""
    private lateinit var bigQuesBean: HomeWorkBigQuesBean
    private var selectCallBack: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(LayoutIds.view_upload_wrong, this)
        orientation = VERTICAL
        setBackgroundResource(BackgroundIds.common_item_bg)

        smallAdapter = UploadWrongSmallAdapter()
        findViewById<RecyclerView>(IdRes.rv_small_list).apply {
            layoutManager = GridLayoutManager(context, 5)
            addItemDecoration(
                GridSpaceDecoration(
                    getDimenPixelSize(DimenRes.dp_15),
                    getDimenPixelSize(DimenRes.dp_12)
                )
            )
            adapter = smallAdapter
        }
        // Taps outside step 2 are ignored. After a toggle, visibility is recomputed because the
        // selection may have just become empty or non-empty.
        smallAdapter.setOnItemClickListener { _, _, position ->
            if (!isWorkStep2()) {
                return@setOnItemClickListener
            }
            val item = smallAdapter.getItem(position) ?: return@setOnItemClickListener
            smallAdapter.toggleSelect(item.smallId, position)
            updateVisibility()
            selectCallBack?.invoke()
        }

        findViewById<RecyclerView>(IdRes.rv_image_list).apply {
            // The image grid uses three columns on tablets and two otherwise.
            layoutManager = GridLayoutManager(context, if (AppUtils.isTablet()) 3 else 2)
            addItemDecoration(
                GridSpaceDecoration(
                    getDimenPixelSize(DimenRes.dp_5), getDimenPixelSize(DimenRes.dp_5)
                )
            )
        }
    }

    private fun isWorkStep2(): Boolean {
        return stepType == "TYPE_DO_WORK_STEP_2"
    }

    private fun isReport(): Boolean {
        return stepType == "TYPE_REPORT"
    }

    /**
     * The images are shown when any small question is selected, or when nothing is selected but
     * answer resources exist. For example, an empty selection with isAnswerResEmpty true hides the
     * images. The upload tip additionally requires step 2.
     */
    private fun updateVisibility() {
        val visible = if (bigQuesBean.selectSmallList.isEmpty()) {
            !bigQuesBean.isAnswerResEmpty
        } else {
            true
        }
        findViewById<RecyclerView>(IdRes.rv_image_list).applyVisibility(visible)
        findViewById<TextView>(IdRes.tv_upload_tip).applyVisibility(isWorkStep2() && visible)
    }

    fun setSelectCallBack(selectCallBack: (() -> Unit)? = null) {
        this.selectCallBack = selectCallBack
    }

    fun bindData(bigQues: HomeWorkBigQuesBean, homeWorkInfoBean: HomeWorkInfoBean, type: String) {
        this.bigQuesBean = bigQues
        stepType = type

        // This must come after the two assignments above, since updateVisibility reads both
        // bigQuesBean and stepType.
        updateVisibility()
        if (isReport()) {
            findViewById<TextView>(IdRes.tv_error_count).setVisible()
            val spanUtils = SpanUtils.with(findViewById(IdRes.tv_error_count))
            spanUtils.append("错题：")
            // In report mode the error count shown is the number of selected small questions.
            spanUtils.append(bigQuesBean.selectSmallList.size.toString())
            spanUtils.setFontColor(parseColor("#F56C6C"))
            spanUtils.create()
        }
        findViewById<TextView>(IdRes.tv_big_title).text = bigQues.title
        smallAdapter.bindBigQues(bigQues)

        // In step 2 the list that includes an add entry is used. Otherwise only the existing
        // answers are shown.
        val answerList =
            if (isWorkStep2()) bigQues.answerResListWithAdd else bigQues.answerResList
        val answerAdapt = findViewById<RecyclerView>(IdRes.rv_image_list)
            .adapter as AnswerImageViewAdapt?
        if (answerAdapt == null) {
            AnswerImageViewAdapt(answerList, homeWorkInfoBean, isReport(), "", null).apply {
                findViewById<RecyclerView>(IdRes.rv_image_list).adapter = this
                setOnItemClickListener { _, _, position ->
                    val bean = getItem(position) ?: return@setOnItemClickListener
                    if (bean.isAddButton) {
                        // 点击加
                        val length = data.size
                        // The data includes the add entry, so a length of 10 means nine images. At
                        // length 4 (three images) the picker is asked for 9 - (4 - 1) = 6 more.
                        if (length >= 10) {
                            ToastUtils.showShort("最多支持添加9张图片")
                            return@setOnItemClickListener
                        }
                        TakePhotoWithCropActivity.openDefaults(
                            this@UploadWrongBigView.context as Activity,
                            9 - (length - 1),
                            HomeworkFilePaths.getAnswerDir()
                        ) { result ->
                            addData(
                                data.size - 1,
                                result.map { path ->
                                    HomeWorkAnswerResBean(
                                        6,
                                        path
                                    )
                                }
                            )
                            selectCallBack?.invoke()
                        }
                    } else {
                        // 点击图片
                        ImageBrowseActivity
                            .start(
                                this@UploadWrongBigView.context, MangoConfigModel(
                                    data.toMultiplexImages(),
                                    position,
                                    true
                                )
                            )
                    }
                }
            }
        } else {
            answerAdapt.setNewData(answerList)
        }
    }

    /**
     * Add-button entries are dropped, and each remaining answer is shown by its pathOrRealUrl.
     */
    private fun List<HomeWorkAnswerResBean>.toMultiplexImages(): List<MultiplexImage> {
        return mapNotNull {
            if (it.isAddButton) {
                null
            } else {
                MultiplexImage(it.pathOrRealUrl)
            }
        }
    }
}
