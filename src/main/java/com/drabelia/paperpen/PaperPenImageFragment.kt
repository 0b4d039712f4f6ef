/*
 * Shows a tutorial screen with a titled header that closes the screen when its back icon is
 * clicked.
 */
package com.drabelia.paperpen

import android.view.View
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.paperpen.databinding.FragmentPenImageBinding

class PaperPenImageFragment : BaseFragment(R.layout.fragment_pen_image), View.OnClickListener {
    private val binding: FragmentPenImageBinding by FragmentViewBinding(FragmentPenImageBinding::class.java, this)

    override fun initViews() {
        binding.header.setTitle("使用教程")
        // The fragment registers itself as the header's listener, so the header's clicks arrive in
        // onClick.
        binding.header.setListener(this)
    }

    override fun onClick(view: View?) {
        // Clicks from any other view id, or a null view, do nothing.
        if (view?.id == R.id.iv_back) {
            pop()
        }
    }
}
