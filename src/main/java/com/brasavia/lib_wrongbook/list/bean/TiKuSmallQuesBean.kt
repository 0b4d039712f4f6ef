/*
 * Holds one question-bank sub-question as mutable fields that default to empty values (opts_plain
 * defaults to null), with child sub-questions of the same type nested in qs.
 */
package com.brasavia.lib_wrongbook.list.bean

import com.brasavia.lib_wrongbook.analogy.model.TikuQuesTagIdsBean

/**
 * 题库小题
 */
class TiKuSmallQuesBean {
    var listen_url: String = ""
    var qs: List<TiKuSmallQuesBean> = emptyList()
    var q_html: String = ""
    var desc: String = ""
    var desc_plain: String = ""
    var desc_html: String = ""
    var opts: List<String> = emptyList()
    var opts_plain: List<String>? = null
    var opts_htmls: List<String> = emptyList()
    var score: String = ""
    var ans: Any = ""//答案，没有时为""
    var tag_ids: List<TikuQuesTagIdsBean> = emptyList()
    var exp: String = ""
    var exp_plain: String = ""

    /**
     * Null when ans holds a string, such as the empty default; the cast does not check element
     * types.
     */
    val ansList: List<String>?
        get() {
            return ans as? List<String>
        }

}
