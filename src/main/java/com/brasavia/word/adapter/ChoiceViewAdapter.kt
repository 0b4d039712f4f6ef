/*
 * Shows an answer as a row of character cells, where fixed cells show preset characters and free
 * cells take typed input. currentPosition is the cursor, drawn as a darker underline. isMarked
 * makes a free cell show empty. fillChar writes forward from a position, and deleteChar blanks
 * cells going backward. The start and end indexes set by the caller limit both directions; their
 * default of -1 matches no cell.
 */
package com.brasavia.word.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brasavia.word.Layout
import com.brasavia.word.ViewIds
import com.drabelia.mkbase.ext.parseColor

class ChoiceViewAdapter(
    data: List<ChoiceViewAdapter.ChoiceItem>,
) : BaseQuickAdapter<ChoiceViewAdapter.ChoiceItem, BaseViewHolder>(Layout.item_word_custom_choice_child, data) {
    private var currentPosition: Int = 0
    private var multiSelectStartIndex = -1
    private var multiSelectEndIndex = -1

    /**
     * Only the first character of result is used, so result must be non-empty.
     */
    fun fillChar(position: Int, result: String) {
        val length = getData().size
        for (i in position..<length) {
            if (!getData()[i].fixed) {
                getData()[i].isMarked = false
                getData()[i].setChar(result.toCharArray()[0])
                // Example: if position 2 is free, the write lands on 2 and the cursor goes to the
                // next free cell from 3. If the written cell is the end index, the cursor searches
                // from position instead and can stay put.
                currentPosition = if (i == multiSelectEndIndex) {
                    findNextFree(position)
                } else {
                    findNextFree(position + 1)
                }
                notifyDataSetChanged()
                // At most one cell is filled per call; if no free cell exists from position
                // onward, nothing changes.
                return
            }
        }
    }

    fun setStartIndex(index: Int) {
        multiSelectStartIndex = index
    }

    fun setEndIndex(index: Int) {
        multiSelectEndIndex = index
    }

    /**
     * 上一个空位
     */
    private fun findPrevFree(index: Int): Int {
        // If the cursor is already at 0 or below, this returns 0 whatever index is. Otherwise it
        // scans down to the nearest free cell, and returns index unchanged if none is found.
        if (currentPosition <= 0) {
            return 0
        }
        if (index >= 0) {
            for (j in index downTo 0) {
                if (!getData()[j].fixed) {
                    return j
                }
            }
        }
        return index
    }

    private fun findNextFree(index: Int): Int {
        // An index past the end clamps to the last cell even if that cell is fixed.
        if (index >= getData().size) {
            return getData().size - 1
        }
        val size = getData().size
        for (j in index..<size) {
            if (!getData()[j].fixed) {
                return j
            }
        }
        return index
    }

    /**
     * Walks back from index to the nearest free cell. Example: cells 0 to 3 are free and cell 3 is
     * already blank, so deleteChar(3) blanks cell 2 and moves the cursor to 2.
     */
    fun deleteChar(index: Int) {
        var i = index
        while (i >= 0) {
            if (!getData()[i].fixed) {
                if (!getData()[i].isMarked) {
                    getData()[i].isMarked = true
                    currentPosition = findPrevFree(index)
                    notifyDataSetChanged()
                    return
                }
                // Stops at the start index or at cell 0, so deleting never goes past the start of
                // the range.
                if (i == multiSelectStartIndex || i == 0) {
                    return
                }
                getData()[i - 1].isMarked = true
                currentPosition = findPrevFree(index - 1)
                notifyDataSetChanged()
                return
            }
            i--
        }
    }

    /**
     * A fixed '#' is drawn as a space. Fixed cells have no underline.
     */
    override fun convert(helper: BaseViewHolder, item: ChoiceItem) {
        val tvContent = helper.getView<View>(ViewIds.option) as TextView
        val viewLine = helper.getView<View>(ViewIds.view_line)
        if (item.fixed) {
            if (item.getChar() == '#') {
                tvContent.text = " "
            } else {
                tvContent.text = item.getChar().toString()
            }
            viewLine.visibility = View.GONE
        } else {
            viewLine.visibility = View.VISIBLE
            if (helper.adapterPosition == currentPosition) {
                viewLine.setBackgroundColor("#00ccb1".parseColor())
            } else {
                viewLine.setBackgroundColor("#cde4de".parseColor())
            }
            if (!item.isMarked) {
                tvContent.text = item.getChar().toString()
            } else {
                tvContent.text = ""
            }
        }
        // Runs on every bind so that focusing a cell never opens the soft keyboard.
        disableSoftInput(tvContent)
    }

    /**
     * Calls setShowSoftInputOnFocus through reflection. Any failure is printed and ignored, and
     * the keyboard behavior stays as it was.
     */
    private fun disableSoftInput(editText: TextView) {
        try {
            val method = TextView::class.java.getMethod(
                "setShowSoftInputOnFocus",
                Boolean::class.javaPrimitiveType
            )
            method.isAccessible = true
            method.invoke(editText, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns 0 when no cell is free, which looks the same as a free cell at 0.
     */
    fun findFirstFree(): Int {
        val size = getData().size
        for (i in 0..<size) {
            if (!getData()[i].fixed) {
                return i
            }
        }
        return 0
    }

    /**
     * Returns the last index when no cell is free, or -1 for an empty list.
     */
    fun findLastFree(): Int {
        for (i in getData().size - 1 downTo 0) {
            if (!getData()[i].fixed) {
                return i
            }
        }
        return getData().size - 1
    }

    /**
     * The setter only moves the cursor without redrawing, so the caller must notify the adapter.
     */
    var selectedIndex: Int
        get() = currentPosition
        set(itemPosition) {
            this.currentPosition = itemPosition
        }

    class ChoiceItem {
        /**
         * The getter is named isFixed on the JVM, so Java code calls isFixed().
         */
        @get:JvmName("isFixed") var fixed: Boolean = false
        var isMarked: Boolean = false
        private var ch: Char = ' ' // 用于展示的字符

        fun getChar(): Char {
            return ch
        }

        fun setChar(ch: Char) {
            this.ch = ch
        }

        fun resetState(clearFixed: Boolean) {
        }
    }
}
