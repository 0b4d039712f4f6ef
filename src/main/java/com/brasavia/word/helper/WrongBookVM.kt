/*
 * Keeps the two sort flags as observable strings that outlive configuration changes of the screen
 * that owns them.
 */
package com.brasavia.word.helper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 错词本排序状态："0" 不按此项排序，"1" 升序，"2" 降序；默认按时间降序
 */
class WrongBookVM : ViewModel() {
    val sortTime = MutableLiveData("2")
    val sortLetter = MutableLiveData("0")
}
