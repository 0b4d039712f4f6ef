package com.brasavia.lib_wrongbook.analogy.model

/**
 * 类似题作答图片：本地路径、上传后的地址、添加按钮
 */
class HomeWorkAnswerResBean(path: String = "") :
    com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean(path)
