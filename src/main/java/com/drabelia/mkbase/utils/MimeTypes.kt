/*
 * Lookup tables from a lowercase file extension without its leading dot to a MIME type string, one
 * table each for audio, office documents with text and PDF, images, and video. Each getter builds
 * a new read-only map on every call, so a caller doing many lookups should keep the result. Keys
 * match exactly, so "JPG" or ".jpg" finds nothing.
 */
package com.drabelia.mkbase.utils

/**
 * 类型文件声明
 */
object MimeTypes {

    fun getAudioMimeTypes(): Map<String, String> {
        return mapOf(
            "mp3" to "audio/mpeg",
            "wav" to "audio/x-wav",
            "m4a" to "audio/mp4a-latm",
            "aac" to "audio/x-aac",
            "wma" to "audio/x-ms-wma"
        )
    }

    fun getDocumentMimeTypes(): Map<String, String> {
        return mapOf(
            "ppt" to "application/vnd.ms-powerpoint",
            "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "doc" to "application/msword",
            "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "xls" to "application/vnd.ms-excel",
            "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "txt" to "text/plain",
            "pdf" to "application/pdf"
        )
    }

    /**
     * "jpg" and "jpeg" share image/jpeg, so inverting this map by value loses one of the keys.
     */
    fun getImageMimeTypes(): Map<String, String> {
        return mapOf(
            "jpg" to "image/jpeg",
            "jpeg" to "image/jpeg",
            "png" to "image/png",
            "bmp" to "image/bmp",
            "gif" to "image/gif"
        )
    }

    /**
     * "mpg" and "mpeg" share one type, as do "rmvb" and "rm", so inverting this map by value is
     * not one-to-one.
     */
    fun getVideoMimeTypes(): Map<String, String> {
        return mapOf(
            "avi" to "video/x-msvideo",
            "mpg" to "video/mpeg",
            "mpeg" to "video/mpeg",
            "3gp" to "video/3gpp",
            "flv" to "video/x-flv",
            "rmvb" to "audio/x-pn-realaudio",
            "rm" to "audio/x-pn-realaudio",
            "wmv" to "video/x-ms-wmv",
            "mov" to "video/quicktime",
            "mts" to "application/metastream",
            "mp4" to "video/mp4"
        )
    }

}
