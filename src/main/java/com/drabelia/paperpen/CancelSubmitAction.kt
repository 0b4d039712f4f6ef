package com.drabelia.paperpen

/** 取消提交：未提交过时按保存（上传类型 3）处理 */
internal typealias CancelSubmitAction = UploadDefaultAction
