package com.drabelia.mkbase.utils

import android.text.InputFilter

/**
 * 即 InputUtils.EmojiFilter
 */
class EmojiFilter : InputFilter by InputUtils.EmojiFilter()

/**
 * 是否为表情符号，见 EmojiUtils.isEmoji
 */
fun Char.isEmoji(): Boolean = EmojiUtils.isEmoji(this)
