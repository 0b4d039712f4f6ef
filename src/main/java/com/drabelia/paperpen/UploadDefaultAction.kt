package com.drabelia.paperpen

/**
 * A no-argument callback: if the fragment is already submitted, it keeps the existing upload type;
 * in every case it then runs calCollectInfo.
 */
internal class UploadDefaultAction(
    private val fragment: PaperPenCorrectFragment
) : () -> Unit {
    override fun invoke() {
        if (!fragment.isFragmentSubmitted) {
            // 未提交时使用默认上传类型 3
            fragment.getPenCorrectVmOf().uploadType = 3
        }
        fragment.calCollectInfo()
    }
}
