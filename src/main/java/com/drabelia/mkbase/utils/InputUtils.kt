/*
 * Supplies Android InputFilter classes that trim or reject text as it is typed into an edit field,
 * plus a private helper that hides the soft keyboard. Each filter follows the InputFilter
 * contract: the framework offers source[start, end) to replace dest[dstart, dend), and the filter
 * returns null to accept it unchanged or a replacement sequence, where "" drops the whole
 * insertion. The two length filters compute the room left from the text that survives the
 * replacement, and MaxLengthToastFilter also closes the keyboard through hideSoftInput before its
 * toast. DecimalFilter instead rebuilds the whole prospective text and validates it as a bounded
 * decimal.
 */
package com.drabelia.mkbase.utils

import android.app.Activity
import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.inputmethod.InputMethodManager
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 输入过滤器工具类
 */
object InputUtils {

    /**
     * 隐藏软键盘
     */
    private fun hideSoftInput(context: Activity) {
        // Uses the decor view's window token, so the keyboard is hidden for the whole window
        // whichever child holds focus.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            context.window.decorView.windowToken,
            InputMethodManager.RESULT_UNCHANGED_SHOWN
        )
    }

    /**
     * 输入过滤器，遇到表情时截断并提示
     */
    class EmojiFilter : InputFilter {

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Scans for the first character whose isEmoji() is true; j stays at end when there is
            // none.
            var j = start
            while (j < end) {
                if (source[j].isEmoji()) {
                    break
                }
                j++
            }
            // On a hit only the text before the emoji is kept and everything after it is dropped
            // too, e.g. pasting "ab😀cd" inserts just "ab".
            return if (j == end) {
                source
            } else {
                "暂不支持输入表情".toast()
                source.subSequence(start, j)
            }
        }
    }

    /**
     * 限制最大输入长度，超出时提示
     */
    class MaxLengthFilter(private val maxLength: Int) : InputFilter {

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Room left is maxLength minus the part of dest that stays after the replaced range is
            // removed; e.g. maxLength 10, dest length 9 with 3 selected characters being replaced
            // gives keep = 10 - 6 = 4.
            val keep = maxLength - (dest.length - (dend - dstart))
            return if (keep <= 0) {
                if (dest.length >= maxLength) {
                    String.format("最多支持输入%s字符", maxLength).toast()
                }
                ""
            } else if (keep >= end - start) {
                // null accepts source as-is because it fits completely.
                null
            } else {
                // Partial fit: keep 2 with source "abc" gives "ab". If the last kept char is a
                // high surrogate, step back one so a surrogate pair is not cut in half; if that
                // leaves nothing, "" is returned with no toast.
                var retIndex = start + keep
                // 不拆开代理对
                if (Character.isHighSurrogate(source[retIndex - 1])) --retIndex
                if (retIndex == start) return ""
                else {
                    String.format("最多支持输入%s字符", maxLength).toast()
                    source.subSequence(start, retIndex)
                }
            }
        }
    }

    /**
     * 限制最大输入长度，超出时隐藏软键盘并提示
     */
    class MaxLengthToastFilter(private val maxLength: Int, private val context: Activity) : InputFilter {

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Same arithmetic as MaxLengthFilter; the only difference is hiding the keyboard of
            // the held Activity before each toast.
            val keep = maxLength - (dest.length - (dend - dstart))
            return if (keep <= 0) {
                if (dest.length >= maxLength) {
                    InputUtils.hideSoftInput(context)
                    String.format("最多支持输入%s字符", maxLength).toast()
                }
                ""
            } else if (keep >= end - start) {
                null
            } else {
                var retIndex = start + keep
                // 不拆开代理对
                if (Character.isHighSurrogate(source[retIndex - 1])) --retIndex
                if (retIndex == start) return ""
                else {
                    InputUtils.hideSoftInput(context)
                    String.format("最多支持输入%s字符", maxLength).toast()
                    source.subSequence(start, retIndex)
                }
            }
        }

    }

    /**
     * 过滤空白字符
     */
    class WhitespaceFilter : InputFilter {

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            val pattern: Pattern = Pattern.compile("\\s+")
            val matcher: Matcher = pattern.matcher(source)
            // The matcher runs over all of source, not only [start, end), and any whitespace
            // rejects the whole insertion, so pasting "a b" inserts nothing.
            return if (matcher.find()) "" else null
        }
    }

    /**
     * 限制小数的最大值和小数位数
     */
    class DecimalFilter : InputFilter {

        private val maxValue: Float //最大值
        private val decimalDigits: Int //小数点后的位数
        /**
         * While null or empty, the over-limit toast falls back to a default message that includes
         * maxValue.
         */
        private var maxErrorMessage: String? = null

        constructor(maxValue: Float, decimalDigits: Int) : super() {
            this.maxValue = maxValue
            this.decimalDigits = decimalDigits
        }

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            val dValue = source.toString()
            val destStr = dest.toString()

            // Empty source is a deletion; returning "" lets it go through.
            if (TextUtils.isEmpty(dValue)) {
                return ""
            }

            // Builds temp, the text the field would hold if accepted; e.g. dest "12.3" with the
            // cursor at the end and "4" typed gives "12.34".
            val head = destStr.substring(0, dstart)
            val middle = dValue.substring(start, end)
            val tail = destStr.substring(dend, dest.length)
            val temp = head + middle + tail
            Log.v("temp", "-$temp")

            //判断是不是纯数字或小数点
            val reg = Regex("([0-9]|\\.)*")

            // Only digits and dots pass; letters, signs and spaces are rejected.
            if (!reg.matches(temp)) {
                Log.d("TAG", "!纯数字加小数点")
                // Returning the text being replaced leaves the field exactly as it was, which
                // cancels the edit.
                return dest.subSequence(dstart, dend)
            }
            //包含小数点时，不能以小数点开头
            if (temp.contains(".")) {
                if (temp.startsWith(".")) {
                    Log.d("TAG", "第一位就是小数点")
                    return dest.subSequence(dstart, dend)
                }
                //小数点不能多于一个
                if (temp.indexOf(".") != temp.lastIndexOf(".")) {
                    Log.d("TAG", "不止一个小数点")
                    return dest.subSequence(dstart, dend)
                }
            }
            val result = temp.toDouble()

            //数字不能大于最大数字
            if (result > maxValue) {
                val errorMessage = maxErrorMessage
                (if (errorMessage.isNullOrEmpty()) "超出最大值$maxValue" else errorMessage).toast()
                Log.d("TAG", "超出最大值")
                return dest.subSequence(dstart, dend)
            }
            if (temp.contains(".")) {
                if (!temp.endsWith(".")) {
                    // With one dot that is not last, s[1] is the fraction; e.g. decimalDigits 2
                    // and "3.145" has 3 digits and is rejected.
                    val s = temp.split(Regex("\\.")).toTypedArray()
                    if (s[1].length > decimalDigits) {
                        //小数点后位数不能超过 decimalDigits
                        Log.d("TAG", "保证小数点后只能输入两位")
                        return dest.subSequence(dstart, dend)
                    }
                }
            } else if (temp.startsWith(".") || temp.startsWith("00")) {
                Log.d("TAG", "首位只能有一个0")
                return dest.subSequence(dstart, dend)
            }
            Log.d("TAG", "正常情况")
            // Returning source accepts the insertion as typed.
            return source
        }

    }
}
