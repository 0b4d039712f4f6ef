/*
 * Per-user key-value storage for answer times and the current selection id, where each store name
 * carries the user id so accounts do not share values. Title helpers split on single spaces and
 * locate the first token containing a digit. A LiveData relays posted messages.
 */
package com.brasavia.word.helper

import androidx.lifecycle.MutableLiveData
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.word.utils.StatusBarUtils
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.KeyValueStore
import java.util.regex.Pattern

object WordCacheHelper {
    private val ANSWER_TIME_KEY = "ANSWER_TIME_TEMP"

    fun getAnswerTime(bookId: String): Int {
        // Returns 0 when no time has been saved for this id.
        return KeyValueStore.getInstance(ANSWER_TIME_KEY + "_" + UserInfoHelper.getUserId()).getInt(bookId, 0)
    }

    fun saveAnswerTime(workId: String, answerTime: Int) {
        KeyValueStore.getInstance(ANSWER_TIME_KEY + "_" + UserInfoHelper.getUserId()).putInt(workId, answerTime)
    }

    private fun containsDigit(s: String): Boolean {
        // Matches when the token contains at least one digit anywhere.
        return Pattern.compile(".*\\d+.*").matcher(s).matches()
    }

    /**
     * @Description: 获取第一个含数字的单词的索引
     * @param title 题目 "PEP3 Unit3 Part A"  "Lesson3 Unit3 Period 1"
     */
    fun findNumberTokenIndex(title: String): Int {
        val arr = title.split(" ")
        for (i in arr.indices) {
            if (containsDigit(arr[i])) {
                return i
            }
        }
        return 0
    }

    /**
     * @Description: 获取第二个空格前的字符串
     * @param title 题目 "PEP3 Unit3 Part A"  "Lesson3 Unit3 Period 1"
     */
    fun getShortTitle(title: String): String {
        val arr = title.split(" ")
        // Titles with fewer than two tokens are returned unchanged.
        return if (arr.size >= 2) arr[0] + " " + arr[1] else title
    }

    /**
     * @Description: 获取到第一个含数字的单词为止的字符串
     * @param title
     */
    fun getTitleBeforeNumber(title: String): String {
        val arr = title.split(" ")
        val numIndex = findNumberTokenIndex(title)
        // An index of 0 keeps the whole title, so "Book Unit3 Part A" becomes "Book Unit3" but
        // "PEP3 Unit3 Part A" stays as it is.
        if (numIndex > 0) {
            var tt = arr[0]
            for (i in 1..numIndex) {
                tt += " " + arr[i]
            }
            return tt
        }
        return title
    }

    val messageLiveData = MutableLiveData<String>()

    fun saveStudyCount(count: Int) {
        StatusBarUtils.setStatusBarColor(ActivityUtils.getTopActivity(), count)
        StatusBarUtils.setLightStatusBar(ActivityUtils.getTopActivity())
    }

    fun postMessage(msg: String) {
        // postValue may be called from any thread; observers receive the value on the main thread.
        messageLiveData.postValue(msg)
    }

    fun saveSelectionId(selectionId: String) {
        KeyValueStore.getInstance("SELECTION_ID_TEMP"+"_"+UserInfoHelper.getUserId())
            .putString(UserInfoHelper.getUserId(), selectionId)
    }

    fun getSelectionId():String{
        // Returns an empty string when nothing is stored, which WordSettingFragment reads as no
        // cached answers.
        return KeyValueStore.getInstance("SELECTION_ID_TEMP"+"_"+UserInfoHelper.getUserId())
            .getString(UserInfoHelper.getUserId(), "")
    }
}
