/*
 * Holds one subject's id, code and name, all defaulting to empty strings, and gives popup lists a
 * PopBean built from the name alone.
 */
package com.brasavia.common.subjecthelper

import androidx.annotation.Keep
import com.brasavia.common.view.pop.PopBean
import com.brasavia.common.view.pop.PopBeanProvider

/**
 * 科目实体
 */
@Keep
class SubjectBean : PopBeanProvider {
    var id: String = ""
    var subject_code: String = ""
    var subject_name: String = ""

    /**
     * Leaves every field as an empty string.
     */
    constructor()

    constructor(id: String, code: String, name: String) : this() {
        this.id = id
        subject_code = code
        subject_name = name
    }

    /**
     * 创建用于 Pop 展示的 PopBean，当前使用科目名称
     */
    override fun createPopBean(): PopBean = PopBean(subject_name)
}
