/*
 * Writes a flat zip archive from a list of files and extracts an archive into a directory, closing
 * every stream through use. Entries are named by file name alone, so two input files with the same
 * name make putNextEntry throw a ZipException.
 */
package com.drabelia.mkbase.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

object ZipUtil {

    /**
     * 把文件打包到 zipFile，条目名为文件名
     */
    @JvmStatic
    fun zip(files: List<File>, zipFile: File) {
        zipFile.parentFile?.mkdirs()
        ZipOutputStream(FileOutputStream(zipFile)).use { out ->
            for (file in files) {
                // Directories and paths that do not exist are skipped without notice.
                if (!file.isFile) continue
                out.putNextEntry(ZipEntry(file.name))
                FileInputStream(file).use { it.copyTo(out) }
                out.closeEntry()
            }
        }
    }

    /**
     * 解压到 destDir，已存在的文件被覆盖
     */
    @JvmStatic
    fun unzipFile(zipFile: File, destDir: File) {
        if (!destDir.exists()) destDir.mkdirs()
        // The trailing separator stops a sibling such as "out2" from passing the prefix test for
        // "out".
        val destPath = destDir.canonicalPath + File.separator
        ZipInputStream(FileInputStream(zipFile)).use { input ->
            var entry = input.nextEntry
            while (entry != null) {
                // The canonical path resolves ".." segments, so an entry named "../x" ends up
                // outside the target and is rejected before anything is written.
                val target = File(destDir, entry.name)
                // 防止条目名跳出目标目录
                if (!target.canonicalPath.startsWith(destPath)) throw IOException("非法的压缩条目: ${entry.name}")
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    // Parent folders are created because an entry may arrive without its own
                    // directory entry.
                    target.parentFile?.mkdirs()
                    // FileOutputStream truncates an existing file, which is how files are
                    // overwritten; copyTo reads to the end of the current entry.
                    FileOutputStream(target).use { input.copyTo(it) }
                }
                input.closeEntry()
                entry = input.nextEntry
            }
        }
    }
}
