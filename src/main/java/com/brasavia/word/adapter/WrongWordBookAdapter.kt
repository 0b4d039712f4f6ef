/*
 * Lists the words of a wrong-word or favourites book, with edit and select-all modes, expandable
 * rows, swipe-to-delete and playback of a word's audio. playAudio marks a model as playing and
 * hands its URL to AudioPlayManager, with this adapter as listener. onStart then begins a Handler
 * loop that runs every 300 ms, finds the playing model, looks up its row and advances the speaker
 * icon. The stop, completion and failure callbacks all end in stopPlaying, which cancels the loop
 * and clears the flag. Mode changes go through setModes, which rebinds every row.
 */
package com.brasavia.word.adapter

import android.os.Handler
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.common.audio.play.AudioPlayManager
import com.brasavia.word.ColorIds
import com.brasavia.word.DimenIds
import com.brasavia.word.DrawableIds
import com.brasavia.word.Layout
import com.brasavia.word.ViewIds
import com.brasavia.word.model.WrongWordBookModel
import com.brasavia.word.swipelayout.SwipeLayout
import com.drabelia.mkbase.ext.getColor
import com.drabelia.mkbase.ext.getDimenPixelSize
import com.drabelia.mkbase.utils.SpanUtils
import com.drabelia.mkbase.utils.ToastUtils

/**
 * isFavorites is fixed at construction; the favourites list hides the error-count badge views of every row.
 */
class WrongWordBookAdapter(private val isFavorites: Boolean) : BaseQuickAdapter<WrongWordBookModel, BaseViewHolder>(Layout.item_wrong_word_book),
        AudioPlayManager.AudioPlayListener {

    /**
     * convert treats edit mode and select-all alike: either flag alone switches rows into the
     * editing layout.
     */
    private var editMode: Boolean = false

    private var selectAll: Boolean = false
    /**
     * Counts animation ticks and is never reset. The frame shown is its value modulo 3, so tick 4
     * shows the second frame.
     */
    private var animationFrame = 0

    // Cycles the speaker icon of the playing word every 300 ms
    private val handler = Handler(Handler.Callback {
        // The next tick is queued before the lookups. The loop therefore keeps running even when
        // no model is playing or its row is off-screen, until stopPlaying or onStart removes
        // message 1.
        scheduleAnimation()
        val currentModel = findPlayingModel() ?: return@Callback true
        val findRadioView = findRadioView(currentModel) ?: return@Callback true
        when (animationFrame++ % 3) {
            0 -> findRadioView.setImageResource(DrawableIds.big_bof_1)
            1 -> findRadioView.setImageResource(DrawableIds.big_bof_2)
            2 -> findRadioView.setImageResource(DrawableIds.big_bof_3)
        }
        true
    })
    private var deleteListener: OnDeleteListener? = null

    /**
     * Returns null when the RecyclerView holds no view holder at the model's position, for example
     * when the row is scrolled off-screen; callers then skip the icon update.
     */
    private fun findRadioView(model: WrongWordBookModel): ImageView? {
        val idx = data.indexOf(model)
        return (recyclerView.findViewHolderForAdapterPosition(idx) as BaseViewHolder?)?.getView(ViewIds.iv_radio)
    }

    /**
     * Returns the first model, in list order, whose isPlaying flag is set.
     */
    private fun findPlayingModel(): WrongWordBookModel? {
        for (item in data) {
            if (item!!.isPlaying) {
                return item
            }
        }
        return null
    }

    private fun scheduleAnimation() {
        handler.sendEmptyMessageDelayed(1, 300)
    }

    fun isEditMode(): Boolean {
        return editMode
    }

    fun isSelectAll(): Boolean {
        return selectAll
    }

    /**
     * Sets both flags together and rebinds all rows, because every row's visibility depends on
     * them.
     */
    fun setModes(editMode: Boolean, selectAll: Boolean) {
        this.editMode = editMode
        this.selectAll = selectAll
        notifyDataSetChanged()
    }

    override fun onStopped() {
        stopPlaying()
    }

    /**
     * Failure and completion also release the shared player, while onStopped only resets the
     * playing row.
     */
    override fun onFailed() {
        ToastUtils.showToast("播放失败")
        stopPlaying()
        AudioPlayManager.release()
    }

    override fun onCompleted() {
        stopPlaying()
        AudioPlayManager.release()
    }

    fun getDeleteListener(): OnDeleteListener? {
        return deleteListener
    }

    fun setDeleteListener(deleteListener: OnDeleteListener?) {
        this.deleteListener = deleteListener
    }

    override fun convert(helper: BaseViewHolder, item: WrongWordBookModel) {
        // In edit mode cl_word is shown, while tv_word_more, the meaning, the speaker and
        // cl_content are hidden. Swiping is also disabled further down.
        val showEditBox = selectAll || editMode
        helper.setImageResource(ViewIds.iv_select, if (item.isSelect) DrawableIds.choose_ed else DrawableIds.choose)
                .setText(ViewIds.tv_word, item.word)
                .setGone(ViewIds.iv_count, !isFavorites)
                .setGone(ViewIds.tv_count_sort, !isFavorites)
                .setImageResource(ViewIds.iv_count, when {
                    // errorCount is compared as text: "1" gives green, "2" yellow, and any other
                    // value, including "0" or "3", red.
                    item.errorCount == "1" -> DrawableIds.green
                    item.errorCount == "2" -> DrawableIds.yellow
                    else -> DrawableIds.red
                })
                .setText(ViewIds.tv_count_sort, item.errorCount)
                .setGone(ViewIds.cl_word, showEditBox)
                .setGone(ViewIds.tv_word_more, !showEditBox)
                .setGone(ViewIds.tv_mean, !showEditBox && item.isExpand)
                .setGone(ViewIds.iv_radio, !showEditBox && item.isExpand)
                .setGone(ViewIds.cl_content, !showEditBox)
                .addOnClickListener(ViewIds.cl_word)
                .addOnClickListener(ViewIds.iv_radio)
                .addOnClickListener(ViewIds.cl_content)

        val tvMean = helper.getView<TextView>(ViewIds.tv_mean)
        // A translation such as "a;b" is shown as two lines, "a" and "b". Without a semicolon the
        // list stays empty and the text is shown unchanged.
        val split = if (item.translation.contains(";")) item.translation.split(";") else mutableListOf()
        // Phrases get no phonetic symbol
        val phonetic = if (item.word.contains(" ")) {
            ""
        } else item.enPhoneticSymbol

        if (split.isNotEmpty()) {
            val join = TextUtils.join("\n", split)
            SpanUtils.with(tvMean)
                    .append(join)
                    .create()
        } else {
            SpanUtils.with(tvMean)
                    .append(item.translation)
                    .create()
        }
        val tvWordMore = helper.getView<TextView>(ViewIds.tv_word_more)
        // Expanded rows add the phonetic symbol after two spaces, in a smaller and lighter span;
        // collapsed rows show the word alone.
        if (item.isExpand) {
            SpanUtils.with(tvWordMore)
                    .append(item.word)
                    .setFontSize(getDimenPixelSize(DimenIds.sp_18))
                    .setForegroundColor(getColor(ColorIds.text_black_3))
                    .append("  $phonetic")
                    .setFontSize(getDimenPixelSize(DimenIds.sp_13))
                    .setForegroundColor(getColor(ColorIds.text_black_9))
                    .create()
        } else {
            SpanUtils.with(tvWordMore)
                    .append(item.word)
                    .setFontSize(getDimenPixelSize(DimenIds.sp_18))
                    .setForegroundColor(getColor(ColorIds.text_black_3))
                    .create()
        }
        val swipeLayout = helper.getView<SwipeLayout>(ViewIds.swipeLayout)
        // Each bind replaces the click listener. The position is read when delete is tapped, not
        // when the row was bound.
        helper.getView<TextView>(ViewIds.delete).setOnClickListener {
            swipeLayout.close()
            deleteListener?.onDelete(item.wordId, helper.adapterPosition)
        }
        swipeLayout.setSwipeEnable(!showEditBox)
    }

    override fun onResumed() {

    }

    override fun onDownloading(url: String) {

    }

    override fun onPrepared(duration: Int) {
    }

    override fun onStart() {
        // Clears any pending tick before starting at once, so a new playback does not run two
        // animation loops.
        handler.removeMessages(1)
        handler.sendEmptyMessage(1)
    }

    /**
     * The flag is set before playback so that the animation loop can find this row once onStart
     * fires. amWordAudioUrl is used when it is non-empty, otherwise wordAudioUrl.
     */
    fun playAudio(model: WrongWordBookModel) {
        model.isPlaying = true
        if (model.amWordAudioUrl.isNotEmpty()) {
            AudioPlayManager.play(model.amWordAudioUrl, this)
        } else {
            AudioPlayManager.play(model.wordAudioUrl, this)
        }
    }

    fun stopPlaying() {
        handler.removeMessages(1)
        val currentModel = findPlayingModel() ?: return
        currentModel.isPlaying = false
        val findRadioView = findRadioView(currentModel) ?: return
        // Leaves the speaker icon on the third frame as its resting image.
        findRadioView.setImageResource(DrawableIds.big_bof_3)
    }

    override fun onAudioFocusChange(focusChange: Int) {
    }

    interface OnDeleteListener {
        fun onDelete(wordId: String, position: Int)
    }
}
