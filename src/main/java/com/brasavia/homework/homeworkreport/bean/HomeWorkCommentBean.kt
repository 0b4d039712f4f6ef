/*
 * Holds one comment that is either text or voice, selected by type (0 none, 1 text, 2 voice, per
 * the field comment). isEmpty is true unless the selected kind has content. destroy resets every
 * field in place.
 */
package com.brasavia.homework.homeworkreport.bean

import com.brasavia.common.config.ApiUrls
import com.drabelia.mkbase.utils.FileUtils

class HomeWorkCommentBean {
    var type: Int = 0//0:无批注，1:文字批注，2:语言批注
    var words: String = ""//文字批注
    var voice: Voice = Voice()//语音批注

    fun destroy() {
        type = 0
        words = ""
        voice.run {
            url = ""
            path = ""
            duration = 0
        }
    }

    fun isEmpty() = !isWord() && !isVoice()
    fun isWord() = type == 1 && words.isNotEmpty()
    /**
     * realPath prefers the remote url, so a voice with a url counts as present even when its local
     * file is gone.
     */
    fun isVoice() = type == 2 && voice.realPath().isNotEmpty()
    class Voice {
        var url: String = ""
        // a local path whose file is missing is cleared on read
        var path: String = ""
            get() {
                if (!FileUtils.isFileExists(field)) {
                    field = ""
                }
                return field
            }
        var duration: Int = 0

        // A non-empty url wins and is passed through ApiUrls.withDefaultHost; otherwise the local
        // path is used, which reads "" once its file no longer exists.
        fun realPath() = if (url.isNotEmpty()) {
            ApiUrls.withDefaultHost(url)
        } else {
            path
        }
    }
}
