package com.drabelia.mkbase.camera

import androidx.annotation.Keep

/**
 * 功    能：本地保存图片/选取图片的请求类
 */
@Keep
class ImageRequest(val targetDir: String, val maxCount: Int)
