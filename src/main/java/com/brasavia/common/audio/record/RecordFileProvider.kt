/*
 * Tells the recorder where to put files: each new recording gets a fresh random UUID name ending
 * in .mp3 in the record audio directory, which is created first, and the cache directory comes
 * from the audio cache path.
 */
package com.brasavia.common.audio.record

import com.brasavia.common.config.StoragePaths
import com.drabelia.mkbase.utils.FileUtils
import java.io.File
import java.util.UUID
import media.audio.record.file.RecordFileManager

internal class RecordFileProvider : RecordFileManager.FileProvider {
    override fun getFilePath(filename: String?): String? {
        // Gives no path for any filename.
        return null
    }

    override fun getCacheDir(): File? {
        return File(StoragePaths.getCacheAudiosPath())
    }

    override fun createRecordFile(): File? {
        val path = StoragePaths.getRecordAudiosPath()
        FileUtils.createDir(path)
        return File(path, UUID.randomUUID().toString() + ".mp3")
    }
}
