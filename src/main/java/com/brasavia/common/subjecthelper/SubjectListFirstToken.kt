package com.brasavia.common.subjecthelper

import com.drabelia.mkbase.http.ResponseParser

/**
 * 科目列表解析
 */
class SubjectListFirstToken : ResponseParser<List<SubjectBean>>()
