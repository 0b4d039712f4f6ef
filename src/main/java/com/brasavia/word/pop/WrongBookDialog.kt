/*
 * A popup that starts a practice session for a list of words. The user toggles any of four
 * question types, each held in a boolean flag paired with a check icon. Confirm turns the chosen
 * flags into type codes and stores the words, the codes and a fresh session id in the shared
 * WordInfoVM. It then starts StudyListFragment and dismisses. collectMode picks the title and the
 * fragment argument.
 */
package com.brasavia.word.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.word.fragment.StudyListFragment
import com.brasavia.word.helper.WordCacheHelper
import com.brasavia.word.helper.WordInfoVM
import com.drabelia.mkbase.ext.getColor
import com.drabelia.mkbase.ext.getDimenPixelSize
import com.drabelia.mkbase.ext.parseColor
import com.drabelia.mkbase.utils.SpanUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.weikaiyun.fragmentation.SupportActivity
import java.util.UUID
import razerdp.basepopup.BasePopupWindow

@SuppressLint("SetTextI18n")
class WrongBookDialog(
    context: Context,
    private val activity: SupportActivity,
    private val collectMode: Boolean,
    private val words: List<String>
) : BasePopupWindow(context), View.OnClickListener {

    //单词信息视图模型
    private val wordInfoVm: WordInfoVM by lazy {
        // The context is cast to ViewModelStoreOwner, so the dialog must be built with such a
        // context or this throws. Being lazy, it is first created when practice starts.
        ViewModelProvider(context as ViewModelStoreOwner).get(WordInfoVM::class.java)
    }

    /**
     * All flags start false, so every type begins unchecked.
     */
    private var englishSelected = false
    private var chineseSelected = false
    private var voiceSelected = false
    private var spellSelected = false
    /**
     * Filled in init. They stay nullable because updateCheckIcon uses safe calls.
     */
    private var iv_chinese: ImageView? = null
    private var iv_english: ImageView? = null
    private var iv_voice: ImageView? = null
    private var iv_complete: ImageView? = null

    init {
        setPopupGravity(Gravity.CENTER)
        findViewById<TextView>(com.brasavia.word.ViewIds.tv_cancle).setOnClickListener(this)
        findViewById<TextView>(com.brasavia.word.ViewIds.tv_sure).setOnClickListener(this)
        findViewById<LinearLayout>(com.brasavia.word.ViewIds.ll_chinese_select).setOnClickListener(
            this
        )
        findViewById<LinearLayout>(com.brasavia.word.ViewIds.ll_english_select).setOnClickListener(
            this
        )
        findViewById<LinearLayout>(com.brasavia.word.ViewIds.ll_voice_select).setOnClickListener(this)
        findViewById<LinearLayout>(com.brasavia.word.ViewIds.ll_spell_complete).setOnClickListener(
            this
        )
        val tv_title = findViewById<TextView>(com.brasavia.word.ViewIds.tv_learn_title)
        val tv_message = findViewById<TextView>(com.brasavia.word.ViewIds.tv_learn_message)
        iv_chinese = findViewById(com.brasavia.word.ViewIds.iv_chinese_select)
        iv_english = findViewById(com.brasavia.word.ViewIds.iv_english_select)
        iv_voice = findViewById(com.brasavia.word.ViewIds.iv_voice_select)
        iv_complete = findViewById(com.brasavia.word.ViewIds.iv_spell_complete)
        // Draws each icon to match its initial false flag.
        updateCheckIcon(chineseSelected, iv_chinese)
        updateCheckIcon(voiceSelected, iv_voice)
        updateCheckIcon(spellSelected, iv_complete)
        updateCheckIcon(englishSelected, iv_english)

        if (collectMode) tv_title.text = "收藏挑战" else tv_title.text = "错词挑战"

        val count = words.size //单词个数
        // Builds a message like "共5个单词，加油！" for 5 words, with the count in its own colour and
        // every part at 19sp.
        val spanUtils = SpanUtils.with(tv_message)
        spanUtils.append("共")
            .setFontSize(getDimenPixelSize(com.brasavia.word.DimenIds.sp_19))
            .setForegroundColor(getColor(com.brasavia.word.ColorIds.text_black_3))
            .append(count.toString())
            .setFontSize(getDimenPixelSize(com.brasavia.word.DimenIds.sp_19))
            .setForegroundColor(parseColor("#0dceb6"))
            .append("个单词，加油！")
            .setFontSize(getDimenPixelSize(com.brasavia.word.DimenIds.sp_19))
            .setForegroundColor(getColor(com.brasavia.word.ColorIds.text_black_3))
            .setBold()
        spanUtils.create()
    }


    /**开始学习 */
    private fun startPractice() {
        // Codes are English 1, Chinese 2, voice 3, spell 4. They are added in that fixed order, so
        // English plus voice gives ["1", "3"] whatever the tap order.
        val picTypes = ArrayList<String>()
        if (englishSelected) {
            picTypes.add("1")
        }
        if (chineseSelected) {
            picTypes.add("2")
        }
        if (voiceSelected) {
            picTypes.add("3")
        }
        if (spellSelected) {
            picTypes.add("4")
        }
        // With no type chosen, a toast is shown, the dialog stays open and the view model is not
        // touched.
        if (picTypes.isEmpty()) {
            ToastUtils.show("请先选择题型")
            return
        }
        // selectedWords receives the words themselves, while words receives the question-type
        // codes.
        wordInfoVm.selectedWords = words
        wordInfoVm.words = picTypes
        // User id, "_" and a random UUID make an id unique to this launch. It is saved through
        // WordCacheHelper before the fragment starts.
        wordInfoVm.unitTitle = UserInfoHelper.getId2() + "_" + UUID.randomUUID().toString()
        WordCacheHelper.saveSelectionId(wordInfoVm.unitTitle)
        // Argument 3 for collect mode, 2 otherwise.
        activity.start(StudyListFragment.newInstance(if (collectMode) 3 else 2))
        dismiss()
    }

    fun showDialog() {
        super.showPopupWindow()
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.brasavia.word.ViewIds.tv_sure -> startPractice()
            com.brasavia.word.ViewIds.tv_cancle -> dismiss()
            com.brasavia.word.ViewIds.ll_chinese_select -> {
                // Each tap flips the flag and redraws its icon, so two taps restore the original
                // state.
                chineseSelected = !chineseSelected
                updateCheckIcon(chineseSelected, iv_chinese)
            }
            com.brasavia.word.ViewIds.ll_english_select -> {
                englishSelected = !englishSelected
                updateCheckIcon(englishSelected, iv_english)
            }
            com.brasavia.word.ViewIds.ll_voice_select -> {
                voiceSelected = !voiceSelected
                updateCheckIcon(voiceSelected, iv_voice)
            }
            com.brasavia.word.ViewIds.ll_spell_complete -> {
                spellSelected = !spellSelected
                updateCheckIcon(spellSelected, iv_complete)
            }
        }
    }

    /**
     * Does nothing when iv is null.
     */
    fun updateCheckIcon(isSelect: Boolean, iv: ImageView?) {
        if (isSelect) {
            iv?.setImageResource(com.brasavia.word.DrawableIds.icon_ques_choosed)
        } else {
            iv?.setImageResource(com.brasavia.word.DrawableIds.icon_choose)
        }
    }

    override fun onCreateContentView(): View {
        return createPopupById(com.brasavia.word.Layout.dialog_begin_ques)
    }
}
