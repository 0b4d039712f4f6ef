package com.drabelia.mkbase.ext

import java.util.Locale

/**
 * Float类型扩展：四舍五入到指定小数位数后，转换为百分比字符串
 * @param decimalPlaces 小数位数，默认为1
 * @return 百分比字符串
 */
fun Float.formatPercent(decimalPlaces: Int = 1): String {
    // Example: 0.1234f with 1 place gives "12.3%".
    return "${(this*100).roundToDecimals(decimalPlaces)}%"
}

/**
 * Float类型扩展：四舍五入到指定小数位数后返回Float
 * @param decimalPlaces 小数位数，默认为1
 * @return Float
 */
fun Float.roundToDecimals(decimalPlaces: Int = 1): Float {
    // Locale.CHINA fixes '.' as the decimal separator so toFloat() can parse it. Example: 3.14159f
    // with 2 places gives 3.14.
    return String.format(Locale.CHINA, "%.${decimalPlaces}f", this).toFloat()
}
