/*
 * Shows one similar question, chosen by its index in SimilarQuesManager, in three possible areas:
 * a web view for the question stem, a ViewPager of sub-questions below it, and, for non-objective
 * questions, a grid of answer photos in their place. initViews reads the index argument, uses the
 * question's type flags to decide which areas appear, and then calls updateView. updateView loads
 * either the submitted view, with the student's answer and a result tip, or the blank answering
 * view. Keys from the keyboard given through setKeyboardView come back to onKeyEvent, which
 * forwards them to the page's JavaScript and writes fill-in answers as JSON onto the shared
 * question bean. onDestroyView removes the web view that was registered under this fragment's tag.
 */
package com.brasavia.lib_wrongbook.analogy

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.brasavia.camera.ui.TakePhotoWithCropActivity
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.view.CustomKeyboardView
import com.brasavia.lib_wrongbook.DialogTags
import com.brasavia.lib_wrongbook.R
import com.brasavia.lib_wrongbook.analogy.adapter.AnswerImageViewAdapter
import com.brasavia.lib_wrongbook.analogy.adapter.TikuSimilarSmallQuesViewPageAdapter
import com.brasavia.lib_wrongbook.analogy.listops.SimilarQuesManager
import com.brasavia.lib_wrongbook.analogy.model.FillEvaStuAnswerBean
import com.brasavia.lib_wrongbook.analogy.model.HomeWorkAnswerResBean
import com.brasavia.lib_wrongbook.analogy.model.TiKuSimilarQuesItemModel
import com.brasavia.lib_wrongbook.databinding.WbDoTikuHwBigquesStemBinding
import com.brasavia.common.view.decoration.GridSpaceDecoration
import com.brasavia.lib_wrongbook.view.TiKuWebView
import com.brasavia.lib_wrongbook.view.TiKuWebViewManager
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.renmenex.mango.ImageBrowseActivity
import com.renmenex.mango.model.MangoConfigModel
import com.renmenex.mango.model.MultiplexImage
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.dpToPx
import com.drabelia.mkbase.ext.getDimenPixelSize
import com.drabelia.mkbase.ext.setGone
import com.drabelia.mkbase.ext.setVisible
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ScreenUtils
import com.drabelia.mkbase.utils.SpanUtils
import com.drabelia.mkbase.utils.ToastUtils
import kotlin.math.max

class TikuAnalogyPageFragment : BaseFragment(R.layout.wb_do_tiku_hw_bigques_stem),
    CustomKeyboardView.KeyboardListener, TiKuWebView.CallBack {
    //滑动之前的坐标
    private var touchY = 0

    /**
     * Key for this fragment's web view in TiKuWebViewManager. It is set once in initViews and
     * reused by the sub-question adapter and by removeWebView, so it must not change in between.
     */
    private var fragmentTag: String = ""

    /**
     * setKeyboardView must be called before initViews, because initViews hands the current value
     * to the sub-question adapter only once.
     */
    private var keyboardView: CustomKeyboardView? = null
    private val binding by FragmentViewBinding(WbDoTikuHwBigquesStemBinding::class.java, this)

    //题目
    private lateinit var quesBean: TiKuSimilarQuesItemModel

    /**
     * Index of this question in SimilarQuesManager. It is also the first field of every
     * KeyPosition this page shows on the keyboard.
     */
    private var position = 0

    //小题适配器
    private var smallQuesAdapter: TikuSimilarSmallQuesViewPageAdapter? = null

    //大题的web
    private var webView: TiKuWebView? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        fragmentTag = hashCode().toString()
        position = arguments?.getInt("KEY_TIKU_SIMILAR_POS") ?: 0
        // With no question at this index the rest of setup is skipped and webView stays null, so
        // updateView returns at once.
        quesBean = SimilarQuesManager.instance.getSimilarQuesAt(position) ?: return

        // The !! requires the layout to contain bigQuesWebView.
        webView = TiKuWebViewManager.getInstance().createWebView(
            findView<ViewGroup>(R.id.bigQuesWebView)!!, fragmentTag
        )
        webView?.setCallBack(this)

        //是否显示大题
        var showBigQues = true
        //是否显示小题
        var showSmallQues = true
        // Objective isJY questions hide both the resize handle and the sub-questions. Other
        // objective questions with a single sub-question collapse the stem to height 0 and show
        // only that sub-question. Non-objective questions show the photo grid and hide both.
        if (quesBean.isObjQues()) {
            if (quesBean.isJY()) {
                showBigQues = false
                showSmallQues = false
            } else {
                if (quesBean.isSingleSmallQues()) { //需要隐藏大题
                    binding.layoutBigQues.updateLayoutParams {
                        height = 0
                    }
                    binding.groupTitle.setGone()
                    showBigQues = false
                    LogUtils.d("大题隐藏,此时显示的是小题")
                } else {
                    binding.groupTitle.setVisible()
                }
            }
        } else { //展示图片数组
            // Four columns, with 5dp of spacing on every side of each cell.
            binding.imageRecyclerView.layoutManager = GridLayoutManager(context, 4)
            binding.imageRecyclerView.setVisible()
            val space = getDimenPixelSize(R.dimen.dp_5)
            binding.imageRecyclerView.addItemDecoration(
                GridSpaceDecoration(space, space, space, space)
            )
            showBigQues = false
            showSmallQues = false
        }
        //大题缩放
        binding.switchLayout.run {
            if (showBigQues) {
                // The handle resizes the stem only while the stem and the sub-questions share the
                // screen. Returning true consumes every touch, so the drag stays with the handle.
                setOnTouchListener { view, motionEvent ->
                    when (motionEvent.action) {
                        MotionEvent.ACTION_DOWN -> {
                            touchY = motionEvent.rawY.toInt()
                        }
                        MotionEvent.ACTION_MOVE -> {
                            // The stem height can't go below 50dp, and 100dp is subtracted from
                            // the upper cap of 4/5 of the longer screen side.
                            resizeBigQues(binding.layoutBigQues,motionEvent.rawY.toInt(),dpToPx(50f),dpToPx(100f))
                        }
                        else -> Unit
                    }
                    //默认返回值
                    true
                }
            } else {
                setGone()
            }
        }
        //小题滑动
        if (showSmallQues) {
            // Swiping is turned off when there is only one sub-question.
            binding.smallViewPager.setCanScroll(!quesBean.isSingleSmallQues())
            smallQuesAdapter = TikuSimilarSmallQuesViewPageAdapter(
                context,
                binding.smallViewPager,
                fragmentTag,
                quesBean,
                keyboardView
            )
            binding.smallViewPager.adapter = smallQuesAdapter
            binding.smallViewPager.addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
                // Selecting a page updates the (n/total) counter and moves keyboard focus to that
                // sub-question.
                override fun onPageSelected(position: Int) {
                    updateIndexText(position)
                    smallQuesAdapter?.requestKeyboardFocus(position)
                }
                override fun onPageScrollStateChanged(i: Int) {}
            })
            // The listener doesn't fire for the first page, so its counter is set here.
            updateIndexText(0)
        } else {
            // Without sub-questions the stem takes the full height.
            binding.layoutBigQues.updateLayoutParams<ViewGroup.LayoutParams> {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            binding.smallQuesLayout.setGone()
        }
        //显示微课
        binding.clMicroLesson.initMicroLesson(
            quesBean.queId,
            UserInfoHelper.getUserId(), quesBean.stuSimilarRecords.isSubmit
        )
        //刷新数据
        updateView()
    }

    /**
     * Builds "（n/total）". The color and size calls come after the index append, so only the
     * 1-based index is styled; position 2 of 5 sub-questions gives "（3/5）". If stuSimilarQues or
     * qs is null, the total prints as "null".
     */
    private fun updateIndexText(position: Int) {
        binding.tvTitle.text = quesBean.typename
        SpanUtils.with(binding.tvIndex).also {
            it.append("（")
            it.append((position + 1).toString())
            it.setForegroundColor(Color.parseColor("#508DE8"))
            it.setFontSize(getDimenPixelSize(R.dimen.sp_14))
            it.append("/" + quesBean.stuSimilarQues?.qs?.size + "）")
            it.create()
        }
    }

    /**
     * Adds the drag distance since touchY to the stem's current height and applies the result only
     * within [minSize, 4/5 of the longer side − barSize]. Example: height 400, touchY 600, finger
     * at 630 gives 430; if that is in range it is applied and touchY becomes 630. If not, touchY
     * stays 600 and the next move measures from there.
     */
    private fun resizeBigQues(bigQuesLayout: View, y: Int, minSize: Int, barSize: Int) {
        val diffDp = y - touchY
        if (diffDp == 0) return
        val layoutParams = bigQuesLayout.layoutParams
        val newHeight = layoutParams.height + diffDp
        if (newHeight >= minSize && newHeight <= getScreenSize() * 4 / 5 - barSize
        ) {
            layoutParams.height = newHeight
            bigQuesLayout.layoutParams = layoutParams
            touchY = y
        }

    }

    /**
     * Submitted questions load the answer view, and unsubmitted ones load the blank question for
     * answering. The photo grid is then rebuilt in either case.
     */
    private fun updateView() {
        webView ?: return
        if (quesBean.stuSimilarRecords.isSubmit) { //查看答案
            //加载Web
            if (quesBean.isJY) {
                webView?.loadJYQuestion(quesBean.createJinYouHtml())
            } else {
                webView?.loadQuesWithStuAnswer(
                    quesBean.createYiQiHtml(),
                    quesBean.createYiQiTag(),
                    TikuAnalogyUtils.escapeSingleQuote(quesBean.stuSimilarRecords.stuAnswer)
                )
            }
            if (quesBean.isObjQues) {
                if (quesBean.isJY) { //显示答案、对错
                    binding.tvSimQuesTip.setVisible()
                    binding.myAnswerLayout.setVisible()
                    binding.tvObjAnswer.setVisible()
                    // For typeid 2, one fixed label shows when the answer is exactly "A" and the
                    // other label otherwise. typeid 7 answers are parsed as JSON per-blank
                    // results, and every other type shows the raw answer string.
                    if (quesBean.typeid == 2) {
                        binding.tvObjAnswer.text =
                            if ("A" == quesBean.stuSimilarRecords.stuAnswer) {
                                "正确"
                            } else {
                                "错误"
                            }
                    } else if (quesBean.typeid == 7) {
                        // A null parse result falls back to an empty bean, which leaves
                        // tvObjAnswer's text as it was.
                        val fillEvaStuAnswerBean =
                            GsonUtil.fromJson(
                                quesBean.stuSimilarRecords.stuAnswer,
                                FillEvaStuAnswerBean::class.java
                            )
                                ?: FillEvaStuAnswerBean()
                        if (!fillEvaStuAnswerBean.answer.isNullOrEmpty()) {
                            // Each blank becomes "k.answer " in one color when isRight is 1 and
                            // another otherwise, so two blanks render as "1.x 2.y ".
                            SpanUtils.with(binding.tvObjAnswer).also {
                                (0 until fillEvaStuAnswerBean.answer.size).forEach { index ->
                                    it.append((index + 1).toString())
                                    it.append(".")
                                    it.append("${fillEvaStuAnswerBean.answer[index].stuAnswer} ")
                                    it.setForegroundColor(
                                        Color.parseColor(
                                            if (fillEvaStuAnswerBean.answer[index].isRight == 1) "#07C29D" else "#EA5757"
                                        )
                                    )
                                }
                                it.create()
                            }
                        }
                    } else {
                        binding.tvObjAnswer.text = quesBean.stuSimilarRecords.stuAnswer
                    }

                    // Scores are compared as floats, so "5" and "5.0" match. The practice tip
                    // shows when the full score is 0 or the two scores differ. If neither string
                    // parses, null equals null and the congratulation tip shows.
                    val score = quesBean.stuSimilarRecords.score
                    if (score.toFloatOrNull() == 0f || score.toFloatOrNull() !=
                        quesBean.stuSimilarRecords.stuScore.toFloatOrNull()
                    ) {
                        binding.tvSimQuesTip.run {
                            text = "加强练习，你会掌握的更牢固~"
                            setTextColor(-0xa9394)
                            setBackgroundColor(-0x10f10)
                        }
                    } else {
                        binding.tvSimQuesTip.run {
                            text = "恭喜你，答对啦，要继续保持~"
                            setTextColor(-0xf83d63)
                            setBackgroundColor(-0x14060e)
                        }
                    }
                }
            } else {
                // Submitted non-objective questions get a fixed reminder to check the answer, with
                // no score comparison.
                binding.tvSimQuesTip.setVisible()
                binding.myAnswerLayout.setVisible()
                binding.tvSimQuesTip.text =
                    "请认真检查你的作答哦~"
            }
        } else {
            if (quesBean.isJY) {
                webView?.loadJYWeb(quesBean.createJinYouHtml())
            } else {
                webView?.loadQuesHtml(quesBean.createYiQiHtml(), "", false)
            }
        }
        // The grid is visible only for non-objective questions, as set in initViews.
        if (binding.imageRecyclerView.isVisible) {
            //图片
            val data = quesBean.stuSimilarRecords.getAnswerResListWithAdd()
            if (quesBean.stuSimilarRecords.isSubmit) {
                data.removeAll { it.isAddButton }
            }

            // A new adapter is built on every updateView, so refreshContent also resets the grid
            // from the stored records.
            AnswerImageViewAdapter(data).run {
                binding.imageRecyclerView.adapter = this
                setOnItemChildClickListener { adapter, view, position ->
                    val item = getItem(position) ?: return@setOnItemChildClickListener
                    if (view.id == R.id.dele) { //删除
                        // The photo file is deleted from storage before its row is removed.
                        FileUtils.delete(item.getPath())
                        remove(position)
                    } else if (view.id == R.id.img) { //查看大图
                        onImageClick(this, item, position)
                    }
                }
            }
        }

    }


    /**
     * adapter.data counts the add placeholder, so it holds at most 9 photos plus the placeholder.
     * The picker is allowed 9 − size + 1 more photos: 3 photos plus the placeholder gives size 4,
     * so 6 more. At size 10 the toast shows instead. New photos go in before the last item, with
     * the index read when the picker returns.
     */
    private fun onImageClick(
        adapter: AnswerImageViewAdapter,
        item: HomeWorkAnswerResBean,
        position: Int
    ) {
        val size = adapter.data.size
        if (item.isAddButton) {
            if (size < 10) {
                TakePhotoWithCropActivity.openDefaults(
                    _mActivity,
                    9 - size + 1,
                    DialogTags.getTikuSimQuesFileDir()
                ) { paths ->
                    val addIndex = adapter.data.size - 1
                    val newList = paths.map { path ->
                        HomeWorkAnswerResBean(path = path)
                    }
                    adapter.addData(addIndex, newList)
                }
            } else {
                ToastUtils.showShort("最多支持添加9张图片")
            }
        } else {
            //点击的是图片
            val urlList = buildPreviewImages(adapter.data)
            // With no context the preview is skipped quietly.
            ImageBrowseActivity.startWithLauncher(
                context ?: return,
                MangoConfigModel(urlList, position, true, false, false, false, 0, true)
            )
        }
    }

    /**
     * Taking the longer side keeps the resize cap the same in either orientation.
     */
    fun getScreenSize(): Int {
        return max(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
    }

    /**
     * Re-renders the sub-question pages first, then the stem and the answer areas from the current
     * quesBean.
     */
    fun refreshContent() {
        smallQuesAdapter?.refreshRenderedPages()
        updateView()
    }

    /**
     * TiKuWebView callback. It stores the answer on the shared bean, so the next updateView passes
     * it back to the page.
     */
    override fun onStuAnswer(stuAnswer: String) {
        quesBean.stuSimilarRecords.stuAnswer = stuAnswer
    }

    fun setKeyboardView(keyboardView: CustomKeyboardView?) {
        this.keyboardView = keyboardView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Uses the same tag as initViews, so the manager drops the web view this fragment created.
        TiKuWebViewManager.getInstance().removeWebView(fragmentTag)
    }

    override fun onAudioPlay() {
    }

    override fun onKeyEvent(keyEvent: CustomKeyboardView.KeyboardEvent) {
        // Every key is first sent to the page's keyboardMsg(code, index, count, 'text').
        webView?.evaluateJavascript(
            String.format(
                "javascript:keyboardMsg(%s,%s,%s,'%s')", keyEvent.code,
                keyEvent.keyPosition.index, keyEvent.keyPosition.count,
                TikuAnalogyUtils.escapeSingleQuote(keyEvent.text)
            ), null
        )
        // For code -3, the stored answer is rebuilt as a fill bean with count blanks. If the index
        // is in range, the text and prefix are written into that blank, and the bean is saved back
        // as JSON either way.
        if (keyEvent.code == -3) { //更新填空作答
            val fillAnswerHelper = FillAnswerHelper.createFillAnswerBean(
                quesBean.stuSimilarRecords.stuAnswer, keyEvent.keyPosition.count
            )
            if (keyEvent.keyPosition.index >= 0 && fillAnswerHelper.blankCount > keyEvent.keyPosition.index) {
                fillAnswerHelper.getAnswer()[keyEvent.keyPosition.index]
                    .stuAnswer = keyEvent.text
                fillAnswerHelper.getAnswer()[keyEvent.keyPosition.index]
                    .defaultPrefix = keyEvent.keyPosition.prefix
            }
            quesBean.stuSimilarRecords.stuAnswer = GsonUtil.toJson(fillAnswerHelper)
        } else if (keyEvent.code == -2) {
            //最后一个空时收起键盘
            if (keyEvent.keyPosition.index == keyEvent.keyPosition.count - 1) {
                keyboardView?.hideKeyboard()
            }
        }
    }

    /**
     * TiKuWebView callback. It opens the keyboard with this page's index plus the blank's index,
     * count, text and keep, and registers this fragment as the listener so keys return to
     * onKeyEvent.
     */
    override fun onKeyBoard(index: Int, count: Int, text: String, keep: String) {
        keyboardView?.showKeyboard(
            CustomKeyboardView.KeyPosition(position, index, count, text, keep),
            this
        )
    }

    fun pauseAudio() {
        webView?.pauseAudio()
    }

    /**
     * Drops the add placeholder and maps each remaining item to its local path or remote URL for
     * the image browser.
     */
    private fun buildPreviewImages(
        data: MutableList<HomeWorkAnswerResBean>
    ): List<MultiplexImage> = data.asSequence()
        .filterNot { it.isAddButton }
        .map { MultiplexImage(it.getPathOrRealUrl()) }
        .toList()

    companion object {
        // Stores the index under the same key initViews reads; if the arguments are missing, the
        // index falls back to 0.
        fun newInstance(position: Int): TikuAnalogyPageFragment {
            val args = Bundle()
            args.putInt("KEY_TIKU_SIMILAR_POS", position)
            val fragment = TikuAnalogyPageFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
