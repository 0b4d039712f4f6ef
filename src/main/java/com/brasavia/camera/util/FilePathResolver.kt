/*
 * Maps a Uri to a filesystem path by its scheme and, for document Uris, by provider authority. A
 * path comes either from the Uri or document id itself, or from the _data column that queryData
 * asks a content provider for. Any miss gives null.
 */
package com.brasavia.camera.util

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

/**
 * 将 Uri 解析为本地文件路径
 */
object FilePathResolver {

    /**
     * file:// gives its path; a media-store or external-storage document, or any content Uri whose
     * provider has a _data column, gives that file's path. Anything else gives null.
     */
    fun getPath(context: Context, uri: Uri): String? {
        if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        if (!"content".equals(uri.scheme, ignoreCase = true)) {
            return null
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            // Document ids look like "type:rest"; split[0] picks the branch and split[1] the path
            // or row id.
            val split = docId.split(":")
            when (uri.authority) {
                "com.android.externalstorage.documents" -> {
                    // "primary:DCIM/a.jpg"
                    if ("primary".equals(split[0], ignoreCase = true) && split.size > 1) {
                        return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                    }
                    // Non-primary volumes build no path and give null.
                    return null
                }
                "com.android.providers.downloads.documents" -> {
                    if (docId.startsWith("raw:")) return docId.substring(4)
                    // A download id that is neither raw: nor a number gives null instead of a
                    // query.
                    val id = docId.toLongOrNull() ?: return null
                    val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id)
                    return queryData(context, contentUri, null, null)
                }
                "com.android.providers.media.documents" -> {
                    // "image:123"
                    val contentUri = when (split[0]) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> return null
                    }
                    // For "image:123" this queries the image table where _id = 123.
                    return queryData(context, contentUri, MediaStore.MediaColumns._ID + "=?", arrayOf(split.getOrNull(1)))
                }
            }
        }
        // Document Uris from other authorities, and every other content Uri, are asked for _data
        // directly.
        return queryData(context, uri, null, null)
    }

    private fun queryData(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String?>?): String? {
        // Only _data is projected, so column 0 is the path; no row or any exception gives null,
        // and use closes the cursor.
        return try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, selectionArgs, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) cursor.getString(0) else null
                }
        } catch (e: Exception) {
            null
        }
    }
}
