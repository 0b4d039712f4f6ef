/*
 * A callback that always overwrites the upload type with 1, even after submission, before running
 * calCollectInfo.
 */
package com.drabelia.paperpen

/** 上传类型为 1 的上传动作。 */
internal class UploadSingleAction(
    private val fragment: PaperPenCorrectFragment
) : () -> Unit {
    override fun invoke() {
        fragment.getPenCorrectVmOf().uploadType = 1
        fragment.calCollectInfo()
    }
}
