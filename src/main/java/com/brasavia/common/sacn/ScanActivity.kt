/*
 * Scan screen built on CaptureActivity that swaps in its own layout, styles the status bar from
 * theme values and closes when the back view is tapped.
 */
package com.brasavia.common.sacn

import android.os.Bundle
import android.view.View
import app.resource.values.AttrIds
import app.resource.values.ColorIds
import app.resource.IdRes2
import app.resource.LayoutIds
import com.gyf.immersionbar.ImmersionBar
import com.king.zxing.CaptureActivity
import com.drabelia.mkbase.ext.getBoolean2

class ScanActivity : CaptureActivity() {
    override fun getLayoutId(): Int {
        return LayoutIds.activity_scan
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dark status-bar text follows the myStatusBarDarkFont theme attribute, and
        // fitsSystemWindows keeps the content below the status bar.
        ImmersionBar.with(this)
            .statusBarDarkFont(getBoolean2(AttrIds.myStatusBarDarkFont))
            .fitsSystemWindows(true)
            .statusBarColor(ColorIds.myStatusBarColor)
            .autoDarkModeEnable(true).init()

        // The back view only finishes the activity.
        findViewById<View>(IdRes2.iv_back).setOnClickListener {
            finish()
        }
    }
}
