package com.brasavia.word.model

/**单词本的筛选条件
 *
 */
class BookFileter {
    /**年级等级*/
    var clazzLevel = ""
    /**学科ID*/
    var subjectId = "03"
    /**出版社id*/
    var publisherId = ""
}
