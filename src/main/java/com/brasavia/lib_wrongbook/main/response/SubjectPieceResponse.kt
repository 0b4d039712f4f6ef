/*
 * Wraps a list of SubjectPieceBean under data. It starts as an empty list rather than null.
 */
package com.brasavia.lib_wrongbook.main.response

import com.brasavia.lib_wrongbook.main.bean.SubjectPieceBean

class SubjectPieceResponse {

    var data: List<SubjectPieceBean> = emptyList()
}
