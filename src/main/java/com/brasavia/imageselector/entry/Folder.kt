/*
 * Pairs a folder name with a mutable list of media items that addImage extends.
 */
package com.brasavia.imageselector.entry

/**
 * 图片文件夹：名称及其中的图片（或视频）
 */
class Folder @JvmOverloads constructor(var name: String?, var images: ArrayList<Image> = ArrayList()) {

    fun addImage(image: Image) {
        images.add(image)
    }
}
