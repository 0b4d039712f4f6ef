/*
 * Turns a photo into brightened, grey, black-and-white or scan-like copies. Each public filter
 * rejects a null source, copies the pixels into an IntArray with readPixels, rewrites that array
 * and passes it to writePixels for a new bitmap of the same size. gray, blackWhite and enhance all
 * start from luminance. blackWhite cuts at otsuThreshold, while enhance divides by a boxBlur
 * background and then applies stretch.
 */
package com.brasavia.image

import android.graphics.Bitmap
import android.graphics.Color
import kotlin.math.max
import kotlin.math.min

/**
 * 作答照片的滤镜：增亮、灰度、黑白（二值化）、增强（扫描效果）。
 *
 * Each filter reads the source's pixels and returns a new bitmap; the source is left as it is.
 * [config] picks the result's pixel format, null keeps the source's.
 */
object ImageProcessingUtils {

    /**
     * 增亮：每个通道乘以 (100 + strength) / 100，黑色仍为黑色，纸面更亮。strength 20 让 200 变为 240。
     */
    fun light(src: Bitmap?, strength: Int, config: Bitmap.Config?): Bitmap {
        val bitmap = requireNotNull(src) { "src is null" }
        val pixels = readPixels(bitmap)
        // Strength 50 gives 1.5, so a channel of 200 would reach 300 and is capped at 255. A
        // strength of -100 or less turns every colour channel to 0.
        val scale = (100 + strength) / 100f
        for (i in pixels.indices) {
            val c = pixels[i]
            pixels[i] = Color.argb(
                Color.alpha(c),
                clamp(Color.red(c) * scale),
                clamp(Color.green(c) * scale),
                clamp(Color.blue(c) * scale)
            )
        }
        return writePixels(bitmap, pixels, config)
    }

    /**
     * 灰度：亮度 Y = 0.299R + 0.587G + 0.114B
     */
    fun gray(src: Bitmap?, config: Bitmap.Config?): Bitmap {
        val bitmap = requireNotNull(src) { "src is null" }
        val pixels = readPixels(bitmap)
        for (i in pixels.indices) {
            val y = luminance(pixels[i])
            pixels[i] = Color.argb(Color.alpha(pixels[i]), y, y, y)
        }
        return writePixels(bitmap, pixels, config)
    }

    /**
     * 黑白：按亮度直方图用大津法（Otsu）求阈值，高于阈值为白，否则为黑
     */
    fun blackWhite(src: Bitmap?): Bitmap {
        val bitmap = requireNotNull(src) { "src is null" }
        val pixels = readPixels(bitmap)
        val lum = IntArray(pixels.size) { luminance(pixels[it]) }
        val threshold = otsuThreshold(lum)
        for (i in pixels.indices) {
            // A pixel exactly at the threshold turns black, and both colours are opaque, so source
            // alpha is dropped.
            pixels[i] = if (lum[i] > threshold) Color.WHITE else Color.BLACK
        }
        return writePixels(bitmap, pixels, Bitmap.Config.ARGB_8888)
    }

    /**
     * 增强（扫描效果）：用大半径均值模糊估计纸面背景亮度，各像素除以背景亮度使纸面变白、
     * 光照不均被拉平，再压暗深色部分使字迹更清晰。
     */
    fun enhance(src: Bitmap?): Bitmap {
        val bitmap = requireNotNull(src) { "src is null" }
        val w = bitmap.width
        val h = bitmap.height
        val pixels = readPixels(bitmap)
        val lum = IntArray(pixels.size) { luminance(pixels[it]) }
        // The blur radius scales with the longer side: a 1600x1200 photo gets 100, a 201-pixel
        // square window. Anything under 32 pixels long gets 1.
        val background = boxBlur(lum, w, h, max(1, max(w, h) / 16))
        for (i in pixels.indices) {
            val c = pixels[i]
            // max(…, 1) avoids dividing by zero on a black background. With a background of 200
            // the factor is 1.275, so a channel of 180 becomes 229.5 before stretch.
            val factor = 255f / max(background[i], 1)
            pixels[i] = Color.argb(
                255,
                stretch(Color.red(c) * factor),
                stretch(Color.green(c) * factor),
                stretch(Color.blue(c) * factor)
            )
        }
        return writePixels(bitmap, pixels, Bitmap.Config.ARGB_8888)
    }

    private fun readPixels(bitmap: Bitmap): IntArray {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return pixels
    }

    private fun writePixels(src: Bitmap, pixels: IntArray, config: Bitmap.Config?): Bitmap {
        // The format comes from config, else from the source's own, else ARGB_8888 when the source
        // reports none.
        val out = Bitmap.createBitmap(src.width, src.height, config ?: src.config ?: Bitmap.Config.ARGB_8888)
        out.setPixels(pixels, 0, src.width, 0, 0, src.width, src.height)
        return out
    }

    /**
     * The weights are in thousandths and sum to 1000, so white gives exactly 255 and every result
     * lies in 0..255, the histogram index range otsuThreshold relies on.
     */
    private fun luminance(c: Int): Int =
        (299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000

    private fun clamp(v: Float): Int = min(255, max(0, v.toInt()))

    /** Values under 40 go to 0 and the rest spread over 0..255, so grey ink turns dark. */
    private fun stretch(v: Float): Int = clamp((min(v, 255f) - 40f) * 255f / 215f)

    /** The threshold that maximises the between-class variance of the 256-bin histogram. */
    private fun otsuThreshold(lum: IntArray): Int {
        val hist = IntArray(256)
        for (v in lum) hist[v]++
        val total = lum.size
        var sum = 0.0
        for (i in 0..255) sum += i * hist[i].toDouble()
        var sumB = 0.0
        var weightB = 0
        var best = 0.0
        // 127 comes back when no split is found. In a single-value image the loop breaks at that
        // value, and an empty array skips every step.
        var threshold = 127
        for (t in 0..255) {
            weightB += hist[t]
            if (weightB == 0) continue
            val weightF = total - weightB
            if (weightF == 0) break
            sumB += t * hist[t].toDouble()
            val meanB = sumB / weightB
            val meanF = (sum - sumB) / weightF
            // This equals the between-class variance times total squared, a constant factor that
            // leaves the best t unchanged. Doubles keep the product of two pixel counts from
            // overflowing Int.
            val between = weightB.toDouble() * weightF * (meanB - meanF) * (meanB - meanF)
            if (between > best) {
                best = between
                threshold = t
            }
        }
        return threshold
    }

    /** Mean over a (2r+1)-square window, as two running-sum passes (rows, then columns). */
    private fun boxBlur(values: IntArray, w: Int, h: Int, r: Int): IntArray {
        val rows = IntArray(values.size)
        for (y in 0 until h) {
            val row = y * w
            var sum = 0
            var count = 0
            // Seeds the sum with the window for x = 0, which covers 0 to r or up to the row's end;
            // count tracks how many values the clipped window holds.
            for (x in 0..min(r, w - 1)) {
                sum += values[row + x]
                count++
            }
            for (x in 0 until w) {
                // Writes the mean for x, then slides the window by adding x+r+1 and dropping x-r.
                // With r = 1 and w = 4, x = 0 averages 2 values and x = 1 averages 3.
                rows[row + x] = sum / count
                val add = x + r + 1
                if (add < w) {
                    sum += values[row + add]
                    count++
                }
                val remove = x - r
                if (remove >= 0) {
                    sum -= values[row + remove]
                    count--
                }
            }
        }
        val out = IntArray(values.size)
        // Runs the same sliding window down the row means. At a given x every row has the same
        // clipped width, so the result is the mean over the clipped square, less integer rounding.
        for (x in 0 until w) {
            var sum = 0
            var count = 0
            for (y in 0..min(r, h - 1)) {
                sum += rows[y * w + x]
                count++
            }
            for (y in 0 until h) {
                out[y * w + x] = sum / count
                val add = y + r + 1
                if (add < h) {
                    sum += rows[add * w + x]
                    count++
                }
                val remove = y - r
                if (remove >= 0) {
                    sum -= rows[remove * w + x]
                    count--
                }
            }
        }
        return out
    }
}
