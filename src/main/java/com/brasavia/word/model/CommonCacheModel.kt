package com.brasavia.word.model

/**
 * 通用缓存记录：catch_list 是保存时传入的 JSON 字符串（课本或课时）
 */
class CommonCacheModel {
    var catch_list: String = ""
}
