/*
 * Activity-scoped state shared by the word screens: LiveData for the current book, its statistics
 * and its lessons, plus mutable progress counters and word lists that fragments read and write
 * directly.
 */
package com.brasavia.word.helper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brasavia.word.model.BookInfoModel
import com.brasavia.word.model.BookLessonModel
import com.brasavia.word.model.BookStatisticModel

class WordInfoVM : ViewModel(){

    //当前课本
    val bookLiveData = MutableLiveData<BookInfoModel.BookBean>()
    //当前课本情况
    val statisticLiveData = MutableLiveData<BookStatisticModel>()
    //当前课本的分单元
    val lessonLiveData = MutableLiveData<BookLessonModel>()

    // 报告页以这两个名字读取课本与课时统计
    val saveBean get() = bookLiveData
    /**
     * saveBean returns the same object as bookLiveData, and bookBean returns the same object as
     * statisticLiveData.
     */
    val bookBean get() = statisticLiveData

    //当前学习的索引
    var wordIndex = 0
    //单词总的count
    var totalWords = 0
    var finishedCount = 0     //答题完成数量
    var errorCount = 0
    var words: List<String> = mutableListOf()
    var selectedWords: List<String> = mutableListOf()
    var unitTitle = ""
    /**
     * Set just before opening WrongWordBookFragment to select collection practice.
     */
    var isCollection = false

}
