package com.drabelia.paperpen

/** 确认提交：按提交（上传类型 1）处理 */
internal typealias ConfirmSubmitAction = UploadSingleAction
