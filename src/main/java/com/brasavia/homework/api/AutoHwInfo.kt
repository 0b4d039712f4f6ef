/*
 * Mutable holder with no logic, defaulting to an empty workId and 0 labels.
 */
package com.brasavia.homework.api

/**
 * 自主学习作业的信息：所在节点（workId）和两级标签，用来重新生成一份同样的作业。
 */
class AutoHwInfo {
    var workId: String = ""
    var firstLabel: Int = 0
    var secondLabel: Int = 0
}
