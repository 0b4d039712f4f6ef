/*
 * Restyles the fragment's custom radio group when the view is found. Its height is 30dp while a
 * mode switch is in progress and 24dp otherwise. It also sets its colours and selects position 0.
 */
package app.ui.widget

import app.ui.R
import com.brasavia.common.config.Flags
import com.brasavia.common.view.CustomRadioGroup
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.getColor
import com.drabelia.mkbase.ext.getDimenPixelSize

object RadioGroupAdjuster {
    fun adjustRadioGroupHeight(fragment: BaseFragment) {
        (fragment.findView<android.view.View>(R.id.mCustomRadioGroup) as CustomRadioGroup?)?.apply {
            val layoutParams = this.layoutParams

            // 调整高度：如果是模式切换 -> 30dp，否则 -> 24dp
            layoutParams.height = if (Flags.ModeSwitch.isSwitching) {
                getDimenPixelSize(R.dimen.dp_30)
            } else {
                getDimenPixelSize(R.dimen.dp_24)
            }

            // The params are assigned back so the view takes the changed height; editing the field
            // alone does not request a new layout.
            this.layoutParams = layoutParams

            // 选中颜色白色
            this.selectColor = getColor(R.color.common_white)

            // 完成颜色主色
            this.completeColor = getColor(R.color.myMainColor)

            // 默认选中位置 0
            this.selectPos = 0
        }
    }
}
