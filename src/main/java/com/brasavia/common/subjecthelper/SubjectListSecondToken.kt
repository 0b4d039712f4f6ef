package com.brasavia.common.subjecthelper

import com.drabelia.mkbase.http.ResponseParser

/**
 * 科目列表解析
 */
class SubjectListSecondToken : ResponseParser<List<SubjectBean>>()
