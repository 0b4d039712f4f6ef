package com.drabelia.paperpen.util

/**
 * 单位转换
 */
object UnitConverter {

    /**
     * 计算像素的mm数
     * @return mm
     */
    fun pixelsToMm(px: Double, dpi: Int): Double {
        val scalingFactor = 25.4f
        // 300 px at 300 dpi is one inch, giving 25.4 mm.
        return px / dpi * scalingFactor
    }


    /**
     * 坐标转像素
     */
    fun mmToPixels(pw: Float, product: Int, mm: Double, realDpi: Int = 300, scale: Double = 1.524): Float {
        // 1. 获取缩放后的 mm 大小
        val width = toScaledMm(mm, realDpi, scale)
        // 2. 将坐标进行转化(缩放后的坐标)
        val wP = pw * product
        // 3. 缩放后的坐标和缩放后的规格 进行百分比 得到的就是像素点的宽度
        return wP / width
    }

    /**
     * 获取缩放后的 mm
     */
    fun toScaledMm(pixel: Float, realDpi: Int = 300, scale: Double = 1.524) = toScaledMm(pixel.toDouble(), realDpi, scale)

    fun toScaledMm(pixel: Double, realDpi: Int = 300, scale: Double = 1.524): Float {
        val mmValue = pixelsToMm(pixel, realDpi)
        // 得到缩放后的图片的 mm 值
        return (mmValue / scale).toFloat()
    }

    /**
     * 整数部分加上百分位部分，如 (1, 1) 转化为 1.01
     */
    fun combineParts(src1: Int, src2: Int): Float {
        // A second part of 100 or more carries into the whole part: (1, 150) gives 2.5.
        return src2 / 100.0f + src1  // Simply add the fractional part
    }
}
