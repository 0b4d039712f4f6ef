/*
 * Shows the pen guide over the home screen. The header's back button and the start-search button
 * both call onBackPressed, which closes the guide and returns to the fragment beneath it.
 */
package com.brasavia.student.paperpen

import android.view.View
import com.brasavia.student.databinding.FragmentPenGuideBinding
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.jlwx.student.R
import com.drabelia.mkbase.base.BaseFragment

class PaperPenGuideFragment : BaseFragment(R.layout.fragment_pen_guide),
    View.OnClickListener {

    private val binding: FragmentPenGuideBinding by FragmentViewBinding(FragmentPenGuideBinding::class.java, this)

    override fun initViews() {
        // The header gets this fragment as its listener; onClick treats its iv_back id the same as
        // the search button.
        binding.header.setListener(this)
        binding.startSearch.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                _mActivity.onBackPressed()
            }

            R.id.stv_start_search -> {
                _mActivity.onBackPressed()
            }

            else -> {}
        }
    }
}
