/*
 * Detects and strips characters treated as emoji, checking one UTF-16 char at a time against fixed
 * code ranges.
 */
package com.drabelia.mkbase.utils

object EmojiUtils {

    /**
     * 是否包含emoji
     */
    fun containsEmoji(text: String?): Boolean {
        if (text.isNullOrEmpty()) return false
        for (c in text) {
            if (isEmoji(c)) return true
        }
        return false
    }

    /**
     * 移除表情符号
     */
    fun removeEmoji(source: String): String {
        if (!containsEmoji(source)) return source
        var res: StringBuilder? = null
        for (c in source) {
            if (isEmoji(c)) continue
            if (res == null) res = StringBuilder(source.length)
            res.append(c)
        }
        return when {
            // res stays null when every char was an emoji, so the result is empty.
            res == null -> ""
            res.length != source.length -> res.toString()
            else -> source
        }
    }

    /**
     * 是否为表情符号，或不在合法字符范围内的字符
     */
    @JvmStatic
    fun isEmoji(code: Char): Boolean {
        fun inHex(start: Int, end: Int) = code.code in start..end
        // Besides the listed ranges, any char outside NUL, tab, newline, carriage return,
        // U+0020..U+D7FF and U+E000..U+FFFD counts: surrogate halves of characters above U+FFFF
        // and control chars such as U+0007 return true, while 'A' returns false.
        return inHex(0x1F600, 0x1F64F) || inHex(0x1F300, 0x1F5FF)
                || inHex(0x1F680, 0x1F6FF) || inHex(0x1F1E6, 0x1F1FF)
                || code in '\u2600'..'\u26FF' || code in '\u2700'..'\u27BF'
                || code in '\uFE00'..'\uFE0F' || inHex(0x1F900, 0x1F9FF)
                || inHex(0x1F018, 0x1F270) || code in '\uFE00'..'\uFE0F'
                || code in '\u238C'..'\u2454' || code in '\u20D0'..'\u20FF'
                || (code == 0.toChar() || code == '\t' || code == '\n' || code == '\r'
                || code in '\u0020'..'\uD7FF' || code in '\uE000'..'\uFFFD').not()
    }
}
