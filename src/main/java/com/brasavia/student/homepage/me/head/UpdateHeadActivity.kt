/*
 * Hosts UpdateHeadFragment in fl_content. initViews loads the fragment only when findFragment
 * finds no existing instance, so a second copy is not added.
 */
package com.brasavia.student.homepage.me.head

import com.brasavia.userInfo.fragment.UpdateHeadFragment
import com.jlwx.student.R
import com.drabelia.mkbase.base.BaseActivity

/**
 * 修改头像，保存或返回后关闭
 */
class UpdateHeadActivity : BaseActivity(R.layout.activity_update_head) {

    override fun initViews() {
        if (findFragment(UpdateHeadFragment::class.java) == null) {
            loadRootFragment(R.id.fl_content, UpdateHeadFragment.newInstance())
        }
    }
}
