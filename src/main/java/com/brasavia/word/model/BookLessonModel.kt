/*
 * Plain mutable holder for a lesson's unit, lesson and book IDs plus integer evaluation-mode
 * settings.
 */
package com.brasavia.word.model

class BookLessonModel {
    var unitName = ""
    var unitId = ""
    var lesson = ""
    var lessonId = ""
    var bookId = ""
    //口语测评语音测评参数
    /**测评类型*/
    var voiceType = 0
    /**口语评测接口*/
    var englishType = 0
    /**语音评测接口*/
    var chineseType = 0
    /**拼写模式*/
    var spellType = 0
}
