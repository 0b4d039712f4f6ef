/*
 * Wraps java.io.File operations behind path strings that may be null. fileOf turns a null or blank
 * path into null, and each helper then returns false, an empty string or -1 instead of throwing.
 * Many public names are aliases of one private implementation, such as createOrExistsDir and
 * createOrExistsFile. Name helpers work on the text alone without touching the disk, while the
 * size, MD5 and Base64 helpers read the file.
 */
package com.drabelia.mkbase.utils

import android.util.Base64
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.security.MessageDigest
import java.text.DecimalFormat

/**
 * 文件工具
 */
object FileUtils {

    /**
     * A blank path such as three spaces counts as absent, the same as null.
     */
    private fun fileOf(path: String?): File? = if (path.isNullOrBlank()) null else File(path)

    // ---------- 判断 ----------

    @JvmStatic
    fun isFileExists(path: String?): Boolean = fileOf(path)?.exists() == true

    @JvmStatic
    fun isExists(path: String?): Boolean = isFileExists(path)

    @JvmStatic
    fun exists(path: String?): Boolean = isFileExists(path)

    @JvmStatic
    fun fileExists(path: String?): Boolean = isFileExists(path)

    /**
     * 路径非空且指向一个存在的文件
     */
    @JvmStatic
    fun isValidPath(path: String?): Boolean = fileOf(path)?.isFile == true

    // ---------- 创建 ----------

    @JvmStatic
    fun createOrExistsDir(path: String?): Boolean = createOrExistsDir(fileOf(path))

    @JvmStatic
    fun createDir(path: String?): Boolean = createOrExistsDir(fileOf(path))

    @JvmStatic
    fun ensureDir(path: String?): Boolean = createOrExistsDir(fileOf(path))

    @JvmStatic
    fun prepareDir(dir: File?): Boolean = createOrExistsDir(dir)

    private fun createOrExistsDir(dir: File?): Boolean {
        if (dir == null) return false
        // An existing plain file at the path gives false instead of being replaced. mkdirs also
        // creates any missing parents.
        return if (dir.exists()) dir.isDirectory else dir.mkdirs()
    }

    /**
     * 文件存在返回 true，否则创建父目录和文件
     */
    @JvmStatic
    fun createOrExistsFile(path: String?): Boolean = createOrExistsFile(fileOf(path))

    @JvmStatic
    fun createOrExists(path: String?): Boolean = createOrExistsFile(fileOf(path))

    @JvmStatic
    fun createFile(path: String?): Boolean = createOrExistsFile(fileOf(path))

    @JvmStatic
    fun ensureFileExists(file: File?): Boolean = createOrExistsFile(file)

    private fun createOrExistsFile(file: File?): Boolean {
        if (file == null) return false
        // An existing directory at the path counts as failure.
        if (file.exists()) return file.isFile
        // A bare relative name such as a.txt has a null parentFile, so this step returns false for
        // it.
        if (!createOrExistsDir(file.parentFile)) return false
        return try {
            // createNewFile returns false if another writer created the file after the exists
            // check.
            file.createNewFile()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 删除旧文件后重新创建
     */
    @JvmStatic
    fun createFileByDeleteOldFile(path: String?): Boolean {
        val file = fileOf(path) ?: return false
        // If an existing file cannot be deleted, the method stops here, so an old file is never
        // reused.
        if (file.exists() && !file.delete()) return false
        if (!createOrExistsDir(file.parentFile)) return false
        return try {
            file.createNewFile()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    @JvmStatic
    fun prepareFile(path: String?): Boolean = createFileByDeleteOldFile(path)

    @JvmStatic
    fun createParentDirs(path: String?): Boolean = createOrExistsDir(fileOf(path)?.parentFile)

    // ---------- 删除 ----------

    /**
     * 删除文件或目录（含目录内容）
     */
    @JvmStatic
    fun delete(path: String?): Boolean = delete(fileOf(path))

    @JvmStatic
    fun delete(file: File?): Boolean {
        if (file == null) return false
        // A file that is already absent counts as success.
        if (!file.exists()) return true
        return if (file.isDirectory) file.deleteRecursively() else file.delete()
    }

    @JvmStatic
    fun deleteFile(path: String?): Boolean {
        val file = fileOf(path) ?: return false
        // A missing file counts as success. A directory at the path is left alone and gives false.
        return !file.exists() || (file.isFile && file.delete())
    }

    @JvmStatic
    fun deleteDir(path: String?): Boolean {
        val dir = fileOf(path) ?: return false
        // A missing directory counts as success. A plain file at the path gives false.
        return !dir.exists() || (dir.isDirectory && dir.deleteRecursively())
    }

    // ---------- 读写 ----------

    @JvmStatic
    fun writeFileFromIS(file: File?, input: InputStream?): Boolean {
        if (input == null || !createOrExistsFile(file)) return false
        return try {
            // FileOutputStream truncates any existing content. use closes both streams, including
            // the caller's input.
            input.use { ins -> FileOutputStream(file).use { ins.copyTo(it) } }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    @JvmStatic
    fun copyFile(srcPath: String?, destPath: String?): Boolean {
        val src = fileOf(srcPath) ?: return false
        val dest = fileOf(destPath) ?: return false
        if (!src.isFile || !createOrExistsDir(dest.parentFile)) return false
        return try {
            // overwrite = true replaces an existing destination file. Any copy error is printed
            // and gives false.
            src.copyTo(dest, overwrite = true)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 文件内容转 Base64（无换行），失败返回空串
     */
    @JvmStatic
    fun encodeBase64File(path: String?): String {
        val file = fileOf(path) ?: return ""
        return try {
            // The whole file is read into memory before encoding, so memory use grows with the
            // file size.
            Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    // ---------- 名称 ----------

    /**
     * 路径或 URL 的文件名
     */
    @JvmStatic
    fun getFileName(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        val clean = path.substringBefore('?')
        return clean.substring(clean.lastIndexOf('/') + 1)
    }

    @JvmStatic
    fun getFileNameNoExtension(path: String?): String {
        val name = getFileName(path)
        val dot = name.lastIndexOf('.')
        // Only the last dot counts, so a.tar.gz gives a.tar and .hidden gives an empty string.
        return if (dot == -1) name else name.substring(0, dot)
    }

    /**
     * 扩展名（不含点）
     */
    @JvmStatic
    fun getFileExtension(path: String?): String {
        val name = getFileName(path)
        val dot = name.lastIndexOf('.')
        // a.tar.gz gives gz, and a name without a dot gives an empty string.
        return if (dot == -1) "" else name.substring(dot + 1)
    }

    /**
     * 所在目录，以 / 结尾
     */
    @JvmStatic
    fun getDirName(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        val index = path.lastIndexOf('/')
        // /sdcard/a.txt gives /sdcard/, and a path without / gives an empty string.
        return if (index == -1) "" else path.substring(0, index + 1)
    }

    /**
     * 由 OSS 路径得到 object key（去掉开头的 /）
     */
    @JvmStatic
    fun toObjectKey(key: String?): String = key?.trim()?.trimStart('/') ?: ""

    // ---------- 大小 ----------

    @JvmStatic
    fun getFileSize(path: String?): Long = getFileLength(path)

    @JvmStatic
    fun getFileLength(path: String?): Long {
        val file = fileOf(path) ?: return -1
        // -1 marks both a missing path and a directory.
        return if (file.isFile) file.length() else -1
    }

    /**
     * 字节数格式化，如 1.5MB
     */
    @JvmStatic
    fun formatSize(size: Number): String {
        val bytes = size.toDouble()
        val format = DecimalFormat("#.##")
        return when {
            // The thresholds are powers of 1024, and #.## keeps at most two decimals. For example,
            // 1536 gives 1.5KB, 1048576 gives 1MB, and any zero or negative size gives 0B.
            bytes <= 0 -> "0B"
            bytes < 1024 -> format.format(bytes) + "B"
            bytes < 1024 * 1024 -> format.format(bytes / 1024) + "KB"
            bytes < 1024 * 1024 * 1024 -> format.format(bytes / (1024 * 1024)) + "MB"
            else -> format.format(bytes / (1024 * 1024 * 1024)) + "GB"
        }
    }

    // ---------- MD5 ----------

    /**
     * 文件 MD5，大写十六进制；文件不存在返回空串
     */
    @JvmStatic
    fun getFileMD5ToString(path: String?): String {
        val file = fileOf(path) ?: return ""
        return md5(file)
    }

    @JvmStatic
    fun getFileMd5(path: String?): String = getFileMD5ToString(path)

    @JvmStatic
    fun md5(file: File?): String {
        if (file == null || !file.isFile) return ""
        return try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                var read: Int
                // Reads 8192 bytes at a time, so large files are hashed without being loaded
                // whole.
                while (input.read(buffer).also { read = it } != -1) {
                    digest.update(buffer, 0, read)
                }
            }
            // Each byte becomes two uppercase hex digits, giving a 32-character string.
            digest.digest().joinToString("") { "%02X".format(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}

/**
 * 数值格式化，最多保留两位小数，去掉末尾的 0
 */
fun Float.formatNumber(): String = DecimalFormat("#.##").format(this)
